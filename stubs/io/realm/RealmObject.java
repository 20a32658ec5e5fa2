/*
 * Stand-in for Realm's RealmObject: an object that a query returned remembers its Realm, so that
 * it can delete itself inside a transaction.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm realm;

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).realm != null;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !isManaged(object) || !((RealmObject) object).realm.isClosed();
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.delete(this);
    }
}
