/*
 * Part of the Realm stand-in: what Realm's annotation processor generates for SessionConfigRepoModel and the
 * generated proxies in src/main/java/io/realm name. The stand-in keeps no native tables, so
 * nothing calls these at run time, and each call fails plainly.
 */
package io.realm;

public interface SessionConfigRepoModelRealmProxyInterface {
    String realmGet$userKey();

    void realmSet$userKey(String value);

    com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel realmGet$libraryConfig();

    void realmSet$libraryConfig(com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel value);

    com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel realmGet$libraryOnBoardingConfig();

    void realmSet$libraryOnBoardingConfig(com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel value);

    com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel realmGet$bookOnBoardingConfig();

    void realmSet$bookOnBoardingConfig(com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel value);
}
