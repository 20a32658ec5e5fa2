package com.cynovio.holmes.commons.async

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.Queue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Single shared batch runner; all tasks share one work queue and one error flag, so only one batch
 * can be tracked at a time.
 */
class ApiDownloadManager private constructor() : AsyncTask {

    /**
     * Set by any non-required failure and reset by start; it decides whether the batch ends with
     * success or with an error.
     */
    private var batchHasError = false

    private val downloadWorkQueue: BlockingQueue<Runnable> = LinkedBlockingQueue()
    private val saveDbWorkQueue: BlockingQueue<Runnable> = LinkedBlockingQueue()
    /**
     * Holds the tasks still pending in the current batch; the batch is finished when the last one
     * is removed.
     */
    private val apiDownloadTaskWorkQueue: Queue<ApiDownloadTask<*>> = LinkedBlockingQueue()

    /**
     * Fixed-size pool with one thread per core; core and max sizes are equal, so the unbounded
     * queue absorbs extra tasks instead of spawning threads.
     */
    private val downloadThreadPoolExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME.toLong(), KEEP_ALIVE_TIME_UNIT, downloadWorkQueue)

    private val saveDbThreadPoolExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME.toLong(), KEEP_ALIVE_TIME_UNIT, saveDbWorkQueue)

    /**
     *
     * An internal handler bound to the main looper. It delivers the results of the batch to the registered
     * ApiDownloadCallback on the UI thread.
     *
     */
    private val handler: MessageHandler = MessageHandler()

    /**
     *
     * @param downloadTask to execute
     *
     * Attaches the task to the shared manager and runs its download Runnable on the download thread pool.
     *
     * @return the same task
     */
    private fun performTask(downloadTask: ApiDownloadTask<*>): ApiDownloadTask<*> {
        // Re-points the task's shared manager reference before each run, including restarts for
        // more data.
        downloadTask.setApiDownloadManager(instance)
        instance.downloadThreadPoolExecutor.execute(downloadTask.downloadRunnable)

        return downloadTask
    }

    /**
     *
     * @param apiDownloadTask The download task whose state to handle
     * @param state The state of the download task
     *
     * Handles a download or save state reported by an ApiDownloadTask: restarts, finishes or fails the task
     * and forwards the resulting message to the handler.
     */
    internal fun handleState(apiDownloadTask: ApiDownloadTask<*>, state: Int) {
        when (state) {
            // DOWNLOAD failed just now
            DOWNLOAD_FAILED, SAVE_FAILED -> {
                // A required failure abandons the whole batch: pending tasks are dropped and no
                // completion message follows for the rest.
                if (apiDownloadTask.isRequired) {

                    // clear all tasks in queue
                    apiDownloadTaskWorkQueue.clear()

                    handler
                        .obtainMessage(REQUIRED_TASK_FAILED, apiDownloadTask)
                        .sendToTarget()

                    return
                }

                // Set before the more-data check, so a failed page still marks the batch as having
                // errors even if later pages succeed.
                batchHasError = true

                // if more data to download, restart download
                if (apiDownloadTask.hasMoreDataToDownload()) {
                    // Clears the previous page's result so the restarted download begins with no
                    // stale data.
                    apiDownloadTask.recycle()
                    performTask(apiDownloadTask)
                } else {

                    // Only a task with no more data leaves the queue; with three tasks, the batch
                    // message is sent when the third one is removed. A task of an abandoned batch
                    // is no longer pending and sends nothing.
                    if (removeAndCheckLast(apiDownloadTask)) {

                        // This branch is reached after a failure that has already set the flag, so
                        // the success message below is not reached from here.
                        if (batchHasError) {
                            handler
                                .obtainMessage(ALL_TASK_COMPLETE_WITH_ERRORS, apiDownloadTask)
                                .sendToTarget()
                        } else {
                            handler
                                .obtainMessage(ALL_TASK_COMPLETE, apiDownloadTask)
                                .sendToTarget()
                        }
                    }
                }
            }

            TASK_COMPLETE -> {
                // if more data to download, restart download
                if (apiDownloadTask.hasMoreDataToDownload()) {
                    apiDownloadTask.recycle()
                    performTask(apiDownloadTask)
                } else {
                    if (removeAndCheckLast(apiDownloadTask)) {

                        if (batchHasError) {
                            handler
                                .obtainMessage(ALL_TASK_COMPLETE_WITH_ERRORS, apiDownloadTask)
                                .sendToTarget()
                        } else {
                            handler
                                .obtainMessage(ALL_TASK_COMPLETE, apiDownloadTask)
                                .sendToTarget()
                        }
                    }
                }
            }

            DOWNLOAD_COMPLETE -> {
                // Saving runs on the separate save pool so downloads are not held up by database
                // writes.
                saveDbThreadPoolExecutor.execute(apiDownloadTask.saveDbRunnable)
                handler
                    .obtainMessage(state, apiDownloadTask)
                    .sendToTarget()
            }

            else ->
                handler
                    .obtainMessage(state, apiDownloadTask)
                    .sendToTarget()
        }
    }

    /**
     * Removes a finished task and tells whether it was the batch's last pending one. Removal and
     * the check are one step, so two tasks ending together do not both see the queue empty.
     */
    private fun removeAndCheckLast(apiDownloadTask: ApiDownloadTask<*>): Boolean =
        synchronized(apiDownloadTaskWorkQueue) {
            apiDownloadTaskWorkQueue.remove(apiDownloadTask) && apiDownloadTaskWorkQueue.isEmpty()
        }

    private class MessageHandler : Handler(Looper.getMainLooper()) {
        private var callback: ApiDownloadCallback? = null

        override fun handleMessage(inputMessage: Message) {

            when (inputMessage.what) {

                // Intermediate progress is ignored; only batch-level outcomes reach the callback.
                DOWNLOAD_COMPLETE -> { }

                ALL_TASK_COMPLETE -> callback?.onDownloadSuccess()
                REQUIRED_TASK_FAILED -> {
                    if (callback != null) {
                        // The callback gets a fresh exception with an error code rather than the
                        // original cause of the failure.
                        val requiredFailedTask = BatchTaskFailedException.createRequiredTaskFailedException()
                        callback!!.onDownloadFailed(requiredFailedTask)
                    }
                }
                ALL_TASK_COMPLETE_WITH_ERRORS -> {
                    if (callback != null) {
                        val failedTaskException = BatchTaskFailedException.createTaskFailedException()
                        callback!!.onDownloadFailed(failedTaskException)
                    }
                }

                else -> super.handleMessage(inputMessage)
            }
        }

        fun setCallback(callback: ApiDownloadCallback?) {
            this.callback = callback
        }
    }

    /**
     * Tasks added before start join the batch; parallel clears any earlier ones.
     */
    override fun add(task: ApiDownloadTask<*>): AsyncTask {

        apiDownloadTaskWorkQueue.add(task)
        return this
    }

    override fun callback(callback: ApiDownloadCallback): AsyncTask {
        handler.setCallback(callback)
        return this
    }

    /**
     * An empty batch reports success at once, so the callback still fires.
     */
    override fun start() {
        batchHasError = false

        if (apiDownloadTaskWorkQueue.isEmpty()) {
            handler
                .obtainMessage(ALL_TASK_COMPLETE, null)
                .sendToTarget()
        } else {
            // Every pending task starts at the same time; they finish in any order.
            for (task in apiDownloadTaskWorkQueue) {
                performTask(task)
            }
        }
    }

    companion object {
        private val TAG = "ApiDownloadManager"

        private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

        // Keep-alive time for idle pool threads
        private val KEEP_ALIVE_TIME = 1
        private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

        val instance = ApiDownloadManager()

        /**
         * Entry point for a new batch; clears leftover tasks but keeps the previous callback until
         * a new one is set.
         */
        fun parallel(): AsyncTask {
            instance.apiDownloadTaskWorkQueue.clear()
            return instance
        }

        /**
         * Negative values are failures, positive values are progress or completion states.
         */
        internal val DOWNLOAD_FAILED = -1
        internal val DOWNLOAD_STARTED = 1
        internal val DOWNLOAD_COMPLETE = 2

        internal val SAVE_DB_STARTED = 3
        internal val SAVE_FAILED = -2
        internal val TASK_COMPLETE = 4

        /**
         * Batch-level messages used only inside the handler.
         */
        private val ALL_TASK_COMPLETE = 5
        private val ALL_TASK_COMPLETE_WITH_ERRORS = 6
        private val REQUIRED_TASK_FAILED = 7
    }

}
