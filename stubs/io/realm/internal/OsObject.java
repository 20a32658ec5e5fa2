/*
 * Part of the Realm stand-in: the native-table internals that the generated proxies in
 * src/main/java/io/realm compile against. The stand-in keeps no native tables, so nothing calls
 * these at run time, and each call fails plainly.
 */
package io.realm.internal;

public final class OsObject {
    private OsObject() {
    }

    public static long createRow(Table table) {
        return table.getNativePtr();
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue) {
        return table.getNativePtr();
    }
}
