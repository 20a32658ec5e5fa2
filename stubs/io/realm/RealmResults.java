/*
 * Stand-in for Realm's RealmResults: the objects a query found.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The list is fixed when the query runs, whereas Realm's results update live.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public boolean deleteAllFromRealm() {
        for (E object : objects) {
            realm.delete(object);
        }
        boolean deleted = !objects.isEmpty();
        objects.clear();
        return deleted;
    }
}
