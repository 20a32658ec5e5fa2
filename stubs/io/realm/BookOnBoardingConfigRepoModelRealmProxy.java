/*
 * Part of the Realm stand-in: what Realm's annotation processor generates for BookOnBoardingConfigRepoModel and the
 * generated proxies in src/main/java/io/realm name. The stand-in keeps no native tables, so
 * nothing calls these at run time, and each call fails plainly.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.RealmObjectProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static entry points and cannot be instantiated, where Realm's generated proxy is a
 * subclass of the model whose accessors read and write the row.
 */
public final class BookOnBoardingConfigRepoModelRealmProxy {
    private BookOnBoardingConfigRepoModelRealmProxy() {
    }

    private static UnsupportedOperationException noTables() {
        return new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }

    public static com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        throw noTables();
    }

    public static com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel createUsingJsonStream(Realm realm, JsonReader reader) {
        throw noTables();
    }

    public static com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel copyOrUpdate(Realm realm, com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw noTables();
    }

    public static long insert(Realm realm, com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel object, Map<RealmModel, Long> cache) {
        throw noTables();
    }

    public static long insertOrUpdate(Realm realm, com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel object, Map<RealmModel, Long> cache) {
        throw noTables();
    }

    public static com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel createDetachedCopy(com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw noTables();
    }
}
