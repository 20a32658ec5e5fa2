package com.cynovio.holmes.commons.ui.activity

import android.app.Activity

/**
 * Notified when a session is started and when it ends.
 *
 * Implementation of the callback could be used to start a new auth related activity
 * once the session has ended.
 */
interface SessionCallback {
    /**
     * Called once per startSession, after the timer is running.
     */
    fun onStartSession()
    /**
     * Receives the last created activity, never null.
     */
    fun onEndSession(currentActivity: Activity)
}
