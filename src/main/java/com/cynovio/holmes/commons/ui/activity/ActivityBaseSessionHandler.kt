/*
 * Ends a session after a fixed period without activity resumes, using activity lifecycle events
 * and a countdown timer. startSession creates the timer and clears the expired flag. Each resume
 * restarts the countdown. When the timer finishes, the session ends and the callback receives the
 * most recently created activity. The lifecycle callbacks, the timer and the SessionHandler
 * methods all share the expired flag, the timer and the current activity.
 */
package com.cynovio.holmes.commons.ui.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer

class ActivityBaseSessionHandler(private val callback: SessionCallback?, private val timeOutInMillis: Long) : Application.ActivityLifecycleCallbacks, SessionHandler {

    private val SECOND: Long = 1000

    private var currentActivity: Activity? = null
    private var sessionTimer: SessionTimer? = null
    private var sessionExpired: Boolean = true

    override fun setSessionExpired(isSessionExpired: Boolean) {
        this.sessionExpired = isSessionExpired
    }

    override fun isSessionExpired(): Boolean {
        // With no timer, the session counts as expired, both before startSession and after
        // endSession.
        return sessionExpired || sessionTimer == null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // With no timer, a resume is ignored, so an ended session is not reported again.
        if (sessionTimer == null) {
            return
        }
        // This branch runs only if setSessionExpired(true) was called while a timer still exists.
        if (isSessionExpired()) {
            endSession()
            if (callback != null && currentActivity != null) {
                callback.onEndSession(currentActivity!!)
            }
            return
        }
        sessionTimer!!.restart()
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun startSession() {
        sessionTimer = SessionTimer(timeOutInMillis)
        sessionTimer!!.start()
        // Cleared so that onEndSession only receives an activity created after this session
        // started.
        currentActivity = null
        setSessionExpired(false)
        callback?.onStartSession()
    }

    override fun endSession() {
        setSessionExpired(true)
        // Cancelled so that the ended session's timer cannot end a session started after it.
        sessionTimer?.cancel()
        sessionTimer = null
    }

    override fun restart() {
        setSessionExpired(false)
        // Works after endSession too, by creating a new timer.
        if (sessionTimer == null) {
            sessionTimer = SessionTimer(timeOutInMillis)
            sessionTimer!!.start()
        } else {
            sessionTimer!!.restart()
        }
    }

    /**
     * Ticks every second, but only onFinish acts.
     */
    inner class SessionTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, SECOND) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            endSession()
            if (currentActivity != null) {
                callback?.onEndSession(currentActivity!!)
            }
        }

        fun restart() {
            // Cancelling first makes the countdown start again from the full timeout.
            this.cancel()
            this.start()
        }
    }
}
