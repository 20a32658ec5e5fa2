package com.cynovio.holmes.commons.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * Network state for callers without a context at hand; [init] gives it the application context
 * once. connectionType is a ConnectivityManager.TYPE_* value, or -1 with no active network.
 */
@SuppressLint("MissingPermission")
object HttpUtil {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private val activeNetworkInfo
        get() = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

    fun isNetworkAvailable(): Boolean = activeNetworkInfo?.isConnected == true

    val connectionType: Int
        get() = activeNetworkInfo?.type ?: -1

    fun isNetworkTimeOut(t: Throwable): Boolean =
            t is SocketTimeoutException || (t is InterruptedIOException && t.message == "timeout")
}
