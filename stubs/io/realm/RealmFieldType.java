/*
 * Part of the Realm stand-in: the native-table internals that the generated proxies in
 * src/main/java/io/realm compile against. The stand-in keeps no native tables, so nothing calls
 * these at run time, and each call fails plainly.
 */
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, OBJECT
}
