/*
 * Keeps one Fetch download client per active account email, created on first use and then reused.
 * Each read of fetchInstance looks up the current token's email; on a cache miss it builds a
 * client limited by the remote-config concurrency setting and caches it.
 */
package com.cynovio.ortus.data.downloads

import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection
import com.tonyodev.fetch2.Fetch

class FetchManager {

    private val remoteConfig: RemoteConfigDataSource by Injection()
    private val authToken: AuthTokenRepository by Injection()

    private val fetchCache = mutableMapOf<String, Fetch>()

    val fetchInstance: Fetch
        get() {
            val activeToken = authToken.getActiveToken()
            val activeTokenEmail = activeToken?.email

            // If there is no active token or its email is null, there is no cached entry and the
            // !! throws NullPointerException.
            return fetchCache[activeTokenEmail] ?: with(activeTokenEmail!!) {
                // The email is the Fetch namespace, which keeps each account's downloads apart.
                fetchCache[activeTokenEmail] = Fetch.Builder(OrtusApplication.context, this)
                        .setDownloadConcurrentLimit(remoteConfig.concurrentBookDownloads)
                        .setProgressReportingInterval(75)
                        .enableLogging(true)
                        .build()
                fetchCache[activeTokenEmail]!!
            }
        }
}
