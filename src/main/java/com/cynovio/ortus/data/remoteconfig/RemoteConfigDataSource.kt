/*
 * Defines app settings such as endpoints, client credentials and download limits, plus a load call
 * that refreshes them and reports the result through a callback.
 */
package com.cynovio.ortus.data.remoteconfig

import com.cynovio.holmes.commons.data.source.LoadDataCallback

interface RemoteConfigDataSource {
    val appUrl: String
    val configId: String
    val clientId: String
    val clientSecret: String
    val concurrentBookDownloads: Int
    val libraryRefreshInterval: Int
    val analyticsEnabled: Boolean
    val marketingSite: String
    fun load(callback: LoadDataCallback<Void?>)
}
