/*
 * Application entry point. It keeps the application context in a companion field, sends the
 * app's log to logcat, then initialises Firebase, Realm and the notification manager and registers
 * lifecycle logging when the process starts.
 */
package com.cynovio.ortus

import android.annotation.SuppressLint
import android.content.Context
import com.cynovio.holmes.commons.extensions.android.deviceId as secureDeviceId
import com.cynovio.holmes.commons.logs.DefaultLogger
import com.cynovio.holmes.commons.logs.LogLevel
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.notification.NotificationManager
import com.google.firebase.FirebaseApp
import io.realm.Realm
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication

class OrtusApplication : ZLAndroidApplication() {

    companion object {
        private val TAG = "OrtusApplication"

        @SuppressLint("StaticFieldLeak")
        private lateinit var _context: Context

        val context: Context
            get() = _context

        val deviceId: String
            get() = context.secureDeviceId
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before anything reads context or deviceId, because reading the lateinit
        // field earlier throws UninitializedPropertyAccessException.
        _context = applicationContext
        Logger.addLogger(DefaultLogger(LogLevel.DEBUG))

        FirebaseApp.initializeApp(this)

        Realm.init(this)
        NotificationManager.init(this)
        registerActivityLifecycleCallbacks(OrtusActivityLogger())
    }
}
