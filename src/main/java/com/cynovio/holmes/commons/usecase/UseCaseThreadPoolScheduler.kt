/*
 * Runs use cases on a fixed pool of background threads and posts their success and failure
 * callbacks to the main looper, so callers receive results on the UI thread. Execute only queues
 * work, so results arrive asynchronously.
 */
package com.cynovio.holmes.commons.usecase

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Changes the [UseCase] execution thread using a fixed thread pool
 * and posts the results back on the main thread.
 */
class UseCaseThreadPoolScheduler: UseCaseScheduler {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val threadPoolExecutor: ExecutorService

    init {
        threadPoolExecutor = Executors.newFixedThreadPool(MAX_POOL_SIZE)
    }

    override fun execute(runnable: Runnable) {
        threadPoolExecutor.execute(runnable)
    }

    override fun <P: UseCaseResponse<*>> notifyResponse(response: P?, useCaseCallback: UseCaseCallback<P>) {
        // Posting rather than calling directly moves the callback from the pool thread onto the
        // main thread, after any main-thread work already queued.
        handler.post({ useCaseCallback.onSuccess(response) })
    }

    override fun onError(error: Exception, useCaseCallback: UseCaseCallback<*>) {
        handler.post({ useCaseCallback.onFailure(error) })
    }

    companion object {

        /**
         * One more thread than processors, e.g. 9 threads on an 8-core device.
         */
        private val MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1
    }
}
