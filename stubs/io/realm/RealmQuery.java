/*
 * Stand-in for Realm's RealmQuery: field conditions matched on the stored objects.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * The field name is checked only when findAll runs, and values match by equals, so a Long
     * never matches an Integer field. Realm checks the name here and compares numbers by value.
     */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(fieldName);
        conditions.add(fieldValue -> Objects.equals(fieldValue, value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        List<Object> accepted = Arrays.asList(values);
        fields.add(fieldName);
        conditions.add(accepted::contains);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> matching = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (matches(object)) {
                matching.add(object);
            }
        }
        return new RealmResults<>(realm, matching);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(E object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!conditions.get(i).matches(RealmStore.fieldValue(object, fields.get(i)))) {
                return false;
            }
        }
        return true;
    }
}
