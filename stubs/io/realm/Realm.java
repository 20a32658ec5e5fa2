/*
 * Stand-in for Realm's runtime (io.realm:realm-android, whose 10.x builds ship only native Android
 * libraries). Each configuration names one store, a JSON file in the app's files folder that holds
 * the RealmObjects by class; a transaction works on the store under its lock, writes the file on
 * commit and restores the store on failure. Queries and copies hand out detached copies.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class Realm extends BaseRealm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        this.store = RealmStore.open(configuration.getPath());
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return applicationContext;
    }

    public static Realm getDefaultInstance() {
        getApplicationContext();
        return getInstance(defaultConfiguration);
    }

    /**
     * Each call builds a new Realm over the store shared for that path, whereas Realm returns a
     * cached, reference-counted instance for each thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        synchronized (store) {
            String snapshot = store.snapshot();
            inTransaction = true;
            try {
                transaction.execute(this);
                store.save();
            } catch (RuntimeException | Error e) {
                store.restore(snapshot);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * The result is a detached copy that only remembers this Realm so it can delete itself.
     * Setting its fields later changes nothing stored, unlike a managed Realm object, which writes
     * through inside a transaction.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return managed(store.put(object));
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(copyToRealmOrUpdate(object));
        }
        return result;
    }

    <E extends RealmModel> E copyToRealm(E object) {
        return copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmModel> List<E> all(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        synchronized (store) {
            for (E object : store.all(clazz)) {
                result.add(managed(object));
            }
        }
        return result;
    }

    void delete(RealmModel object) {
        checkInTransaction();
        store.remove(object);
    }

    private <E extends RealmModel> E managed(E copy) {
        if (copy instanceof RealmObject) {
            ((RealmObject) copy).realm = this;
        }
        return copy;
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }

    io.realm.internal.Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }

    RealmSchema getSchema() {
        throw new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }
}
