/*
 * Drives ActivityBaseSessionHandler and advances time with idleFor on the main looper. It checks
 * that a 60-second session expires only after 60 seconds pass without an activity resume, and that
 * onEndSession then fires once.
 */
package com.cynovio.holmes.commons.ui.activity

import android.app.Activity
import android.os.Looper
import com.cynovio.testing.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionHandlerTest {
    private val screens = Screens()

    @After
    fun tearDown() = screens.destroyAll()

    @Test
    fun theSessionEndsAfterItsTimeoutWithoutActivityAndEachResumeRestartsIt() {
        val events = mutableListOf<String>()
        val handler = ActivityBaseSessionHandler(object : SessionCallback {
            override fun onStartSession() { events += "start" }
            override fun onEndSession(currentActivity: Activity) { events += "end " + currentActivity.javaClass.simpleName }
        }, 60_000)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(handler)
        // No session has started yet, so it reads as expired.
        assertTrue(handler.isSessionExpired())

        handler.startSession()
        val controller = screens.start(Activity::class.java)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(40))
        // Resuming at 40 s restarts the countdown, so 40 s later, 80 s after the start, the
        // session is still alive.
        controller.pause().resume()
        looper.idleFor(Duration.ofSeconds(40))
        assertFalse(handler.isSessionExpired())
        assertEquals(listOf("start"), events)

        // 65 s have now passed since the resume, beyond the timeout. onEndSession receives the
        // resumed activity, a plain Activity.
        looper.idleFor(Duration.ofSeconds(25))
        assertTrue(handler.isSessionExpired())
        assertEquals(listOf("start", "end Activity"), events)

        // An ended session's timer does not end the session that follows it.
        handler.startSession()
        looper.idleFor(Duration.ofSeconds(30))
        handler.endSession()
        handler.startSession()
        // This is 70 s after the first start but only 40 s after the second, so the first timer
        // must not fire.
        looper.idleFor(Duration.ofSeconds(40))
        assertFalse(handler.isSessionExpired())
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(handler)
    }
}
