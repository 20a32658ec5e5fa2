/*
 * Builds an HTTP client with connection retries turned off and long timeouts; the getter creates a
 * new client on every access.
 */
package com.cynovio.ortus.api

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class OkHttpClientFactory {

    val defaultClient: OkHttpClient
        get() = OkHttpClient
            .Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .build()
}
