/*
 * Works as an OkHttp interceptor: it times each call, logs the duration, and for any status of 300
 * or above logs the method, URL, status and request body. A 400 also logs the response headers.
 * The response is returned unchanged to the caller.
 */
package com.cynovio.ortus.logger

import com.cynovio.holmes.commons.logs.Logger
import okio.Buffer
import java.io.IOException
import java.util.Locale

class OkHttpNetworkRequestLogger : okhttp3.Interceptor {

    companion object {
        private const val TAG = "OkHttpNetworkRequestLogger"
    }

    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {

        // Original request timer
        val t1 = System.nanoTime()

        val request = chain.request()

        // The timing spans everything further down the chain, including later interceptors and the
        // network. For example, 12,345,678 ns divided by 1e6 is logged as 12.3ms.
        val response = chain.proceed(request)

        // Response received timer
        val t2 = System.nanoTime()

        Logger.i(TAG, String.format(Locale.ENGLISH, "Received response for %s %s in %.1fms%n", request.method(), response.request().url(), (t2 - t1) / 1e6))

        // Redirects in the 3xx range are logged as failures here, along with 4xx and 5xx codes.
        if (response.code() >= 300) {
            Logger.e(TAG, String.format("Request %s \'%s\' failed. Response code: %s", request.method(), response.request().url(), response.code()))

            if (request.body() != null) {
                Logger.e(TAG, "Request Body :" + bodyToString(request))
            }
        }

        // A 400 matches both checks, so it logs the failure line, the body, and then the headers.
        if (response.code() == 400) {
            Logger.e(TAG, String.format("Request %s \'%s\' failed. Response headers: %s", request.method(), response.request().url(), response.headers()))
        }

        return response

    }

    private fun bodyToString(request: okhttp3.Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            // writeTo serializes the body into the in-memory buffer. The caller has already
            // checked that the body is non-null. An IOException returns a placeholder string, so
            // the call itself does not fail.
            copy.body()!!.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "Failed conversion"
        }

    }
}
