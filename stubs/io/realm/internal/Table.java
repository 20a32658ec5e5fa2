/*
 * Part of the Realm stand-in: the native-table internals that the generated proxies in
 * src/main/java/io/realm compile against. The stand-in keeps no native tables, so nothing calls
 * these at run time, and each call fails plainly.
 */
package io.realm.internal;

/**
 * Every method throws UnsupportedOperationException except throwDuplicatePrimaryKeyException,
 * whereas Realm's Table reads and writes native rows.
 */
public class Table {
    public static final long NO_MATCH = -1;

    private static UnsupportedOperationException noTables() {
        return new UnsupportedOperationException("the Realm stand-in keeps no native tables");
    }

    public String getName() { throw noTables(); }
    public long getNativePtr() { throw noTables(); }
    public Row getUncheckedRow(long index) { throw noTables(); }
    public long findFirstString(long columnIndex, String value) { throw noTables(); }
    public long findFirstNull(long columnIndex) { throw noTables(); }
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) { throw noTables(); }
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) { throw noTables(); }
    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw noTables(); }
    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) { throw noTables(); }
    public void setLink(long columnIndex, long rowIndex, long value, boolean isDefault) { throw noTables(); }

    public static void nativeSetNull(long nativePtr, long columnIndex, long rowIndex, boolean isDefault) { throw noTables(); }
    public static void nativeSetLong(long nativePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { throw noTables(); }
    public static void nativeSetBoolean(long nativePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) { throw noTables(); }
    public static void nativeSetString(long nativePtr, long columnIndex, long rowIndex, String value, boolean isDefault) { throw noTables(); }
    public static void nativeSetLink(long nativePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { throw noTables(); }
    public static void nativeNullifyLink(long nativePtr, long columnIndex, long rowIndex) { throw noTables(); }
    public static long nativeFindFirstString(long nativePtr, long columnIndex, String value) { throw noTables(); }
    public static long nativeFindFirstNull(long nativePtr, long columnIndex) { throw noTables(); }
    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Primary key value already exists: " + value);
    }
}
