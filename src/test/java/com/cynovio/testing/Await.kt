package com.cynovio.testing

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's due tasks one at a time until [condition] holds, while background threads
 * do their part; the condition is checked after each task, so a passing state is not missed.
 */
fun awaitMain(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        if (!looper.isIdle) {
            looper.runOneTask()
        } else {
            if (System.currentTimeMillis() > end) fail("Timed out waiting on the main looper")
            Thread.sleep(5)
        }
    }
}
