/*
 * Exposes app settings stored in Firebase Remote Config through RemoteConfigDataSource. Each
 * property looks up its key on every access, so it returns whatever values are active at that
 * moment. load optionally applies a defaults XML resource, then fetches new values, activates them
 * and reports the outcome through the callback.
 */
package com.cynovio.ortus.data.remoteconfig

import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigRepository : RemoteConfigDataSource {

    /**
     * This is the shared process-wide instance, so values activated here are seen by any other
     * code that uses it.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Stays null with the no-arg constructor, and load then sets no defaults.
     */
    private var defaultsXml: Int? = null

    constructor()
    /**
     * @param defaultsXml the defaults XML resource id to load.
     */
    constructor(defaultsXml: Int) {
        this.defaultsXml = defaultsXml
    }

    override val appUrl: String
        get() = remoteConfig.getString(APP_URL)
    override val configId: String
        get() = remoteConfig.getString(CONFIG_ID)
    override val clientId: String
        get() = remoteConfig.getString(CLIENT_ID)
    override val clientSecret: String
        get() = remoteConfig.getString(CLIENT_SECRET)
    override val concurrentBookDownloads: Int
        get() = remoteConfig.getLong(CONCURRENT_BOOK_DOWNLOADS).toInt()
    override val libraryRefreshInterval: Int
        get() = remoteConfig.getLong(LIBRARY_REFRESH_INTERVAL).toInt()
    override val analyticsEnabled: Boolean
        get() = remoteConfig.getBoolean(ANALYTICS_ENABLED)
    override val marketingSite: String
        get() =  remoteConfig.getString(MARKETING_SITE)

    override fun load(callback: LoadDataCallback<Void?>) {
        // Developer mode uses 0 seconds, so every fetch goes to the server; otherwise cached
        // values are reused for up to 3600 seconds.
        val cacheExpiration: Long = if (remoteConfig.info.configSettings.isDeveloperModeEnabled) {
            0
        } else {
            3600
        }
        // Defaults must be set before fetching so the getters have values meanwhile. An instance
        // made with the no-arg constructor has none and keeps those already set.
        defaultsXml?.let { remoteConfig.setDefaults(it) }
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Fetched values reach the getters only after they are activated.
                remoteConfig.activateFetched()
                callback.onSuccess(null)
            } else {
                if (defaultsXml == null)
                    Exception("Default not provided")
                // On failure the defaults are applied again, and the callback gets a generic
                // exception rather than the task's own.
                defaultsXml?.let { remoteConfig.setDefaults(it) }
                callback.onFailure(Exception("Fetch failed"))
            }
        }
    }

    companion object {
        private const val APP_URL = "app_url"
        private const val CONFIG_ID = "config_id"
        private const val CLIENT_ID = "client_id"
        private const val CLIENT_SECRET = "client_secret"
        private const val CONCURRENT_BOOK_DOWNLOADS = "concurrent_book_downloads"
        private const val LIBRARY_REFRESH_INTERVAL = "library_refresh_interval"
        private const val ANALYTICS_ENABLED = "analytics_enabled"
        private const val MARKETING_SITE = "marketing_site"
    }
}
