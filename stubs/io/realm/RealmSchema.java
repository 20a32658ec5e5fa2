/*
 * Part of the Realm stand-in: the native-table internals that the generated proxies in
 * src/main/java/io/realm compile against. The stand-in keeps no native tables, so nothing calls
 * these at run time, and each call fails plainly.
 */
package io.realm;

import io.realm.internal.ColumnInfo;

public abstract class RealmSchema {
    abstract ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz);
}
