/*
 * Runs submitted runnables on one shared thread pool, which the companion's instance getter
 * creates on first use. The private constructor leaves that getter as the only way to get an
 * executor. Tasks wait in an unbounded linked queue. Threads come from JobThreadFactory, so the
 * first is named retrofit_cb_0 and the next retrofit_cb_1.
 */
package com.cynovio.holmes.commons.data.source.executor

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CallbackExecutor private constructor() : Executor {

    private val threadPoolExecutor: ThreadPoolExecutor

    init {
        this.threadPoolExecutor = ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(),
                KEEP_ALIVE_TIME_UNIT, LinkedBlockingQueue<Runnable>(), JobThreadFactory())
    }

    companion object {

        private val INITIAL_POOL_SIZE = 3
        private val MAX_POOL_SIZE = 5

        //Sets the amount of time an idle thread waits before terminating
        private val KEEP_ALIVE_TIME = 10

        //Sets the Time Unit to seconds
        private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

        private var INSTANCE: Executor? = null

        /**
         * Builds the executor on the first read and returns that same object on every later read.
         */
        val instance: Executor
            get() {
                if (INSTANCE == null) {
                    INSTANCE = CallbackExecutor()
                }
                return INSTANCE!!
            }
    }

    override fun execute(runnable: Runnable) {
        threadPoolExecutor.execute(runnable)
    }

    private class JobThreadFactory : ThreadFactory {

        /**
         * Grows by one for each thread this factory creates, so each thread gets its own suffix.
         */
        private var counter = 0

        override fun newThread(runnable: Runnable): Thread =
                Thread(runnable, THREAD_NAME + counter++)

        companion object {
            private val THREAD_NAME = "retrofit_cb_"
        }
    }
}
