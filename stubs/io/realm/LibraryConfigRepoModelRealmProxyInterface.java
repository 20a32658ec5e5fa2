/*
 * Part of the Realm stand-in: what Realm's annotation processor generates for LibraryConfigRepoModel and the
 * generated proxies in src/main/java/io/realm name. The stand-in keeps no native tables, so
 * nothing calls these at run time, and each call fails plainly.
 */
package io.realm;

public interface LibraryConfigRepoModelRealmProxyInterface {
    Integer realmGet$sortField();

    void realmSet$sortField(Integer value);

    Boolean realmGet$isSortAscending();

    void realmSet$isSortAscending(Boolean value);

    Boolean realmGet$isListView();

    void realmSet$isListView(Boolean value);

    String realmGet$filters();

    void realmSet$filters(String value);

    Boolean realmGet$isFilteredByDownload();

    void realmSet$isFilteredByDownload(Boolean value);
}
