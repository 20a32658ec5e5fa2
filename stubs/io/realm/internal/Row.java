/*
 * Part of the Realm stand-in: the native-table internals that the generated proxies in
 * src/main/java/io/realm compile against. The stand-in keeps no native tables, so nothing calls
 * these at run time, and each call fails plainly.
 */
package io.realm.internal;

public interface Row {
    long getIndex();
    Table getTable();
    boolean isNull(long columnIndex);
    boolean isNullLink(long columnIndex);
    long getLong(long columnIndex);
    boolean getBoolean(long columnIndex);
    String getString(long columnIndex);
    long getLink(long columnIndex);
    void setNull(long columnIndex);
    void setLong(long columnIndex, long value);
    void setBoolean(long columnIndex, boolean value);
    void setString(long columnIndex, String value);
    void setLink(long columnIndex, long value);
    void nullifyLink(long columnIndex);
}
