/*
 * Runs a small UseCase through the UseCaseHandler instance and checks which threads are used.
 * executeUseCase must run off the main thread, while success and failure callbacks arrive on it.
 */
package com.cynovio.holmes.commons.usecase

import android.os.Looper
import com.cynovio.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UseCaseHandlerTest {

    /**
     * Doubles the request value, or fails for negatives, and records the thread executeUseCase
     * runs on.
     */
    private class Doubler : UseCase<UseCaseRequest<Int>, UseCaseResponse<Int>>() {
        var thread: Thread? = null
        override fun executeUseCase(requestValues: UseCaseRequest<Int>) {
            thread = Thread.currentThread()
            // useCaseCallback is nullable, so a use case run without a callback reports nothing.
            if (requestValues.requestValue < 0) useCaseCallback?.onFailure(IllegalArgumentException("negative"))
            else useCaseCallback?.onSuccess(UseCaseResponse(requestValues.requestValue * 2))
        }
    }

    @Test
    fun runsOnThePoolAndAnswersOnTheMainThread() {
        val useCase = Doubler()
        var result: Int? = null
        var callbackThread: Thread? = null
        UseCaseHandler.getInstance().execute(useCase, UseCaseRequest(21), { response ->
            result = response?.responseValue
            callbackThread = Thread.currentThread()
        })

        awaitMain { result != null }
        assertEquals(42, result)
        // The work ran on a thread other than the main one, while the answer 21 * 2 = 42 came back
        // on the main thread.
        assertNotSame(Looper.getMainLooper().thread, useCase.thread)
        assertSame(Looper.getMainLooper().thread, callbackThread)
    }

    @Test
    fun failuresReachTheFailureCallback() {
        var error: Exception? = null
        UseCaseHandler.getInstance().execute(Doubler(), UseCaseRequest(-1), onFailure = { error = it })

        awaitMain { error != null }
        assertEquals("negative", error!!.message)
    }
}
