package com.cynovio.holmes.commons.async

import com.cynovio.holmes.commons.logs.Logger

/**
 * Runnable executed by the download thread pool of ApiDownloadManager.
 *
 *
 * It runs the request, stores the result on the owning task and reports the download state
 * back to it through handleDownloadState.
 *
 */
abstract class DownloadRunnable<T> : TaskDownloadRunnable<T> {

    /**
     * Set from the ApiDownloadTask constructor; run fails with an exception if it is still null.
     */
    private var apiDownloadTask: TaskDownloadRunnableMethods<T>? = null

    override fun getApiDownloadTask(): TaskDownloadRunnableMethods<T>? {
        return apiDownloadTask
    }

    override fun setApiDownloadTask(apiDownloadTask: TaskDownloadRunnableMethods<T>?) {
        this.apiDownloadTask = apiDownloadTask
    }

    override fun run() {
        Logger.i(TAG, "Start download for " + getApiUrl())

        // Sets this object's internal reference to the current Thread
        getApiDownloadTask()!!.setDownloadThread(Thread.currentThread())

        // Moves the current Thread into the background
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)

        // Runs on the pool thread just before the request, at background priority.
        preRequestSetup()

        try {
            // Any exception thrown here is logged and reported as a failed download; a thrown
            // exception is never propagated out of the pool thread.
            val result = this.executeRequest()
            getApiDownloadTask()!!.setResult(result)
        } catch (e: Exception) {
            Logger.e(TAG, "Error encountered during download for "
                    + getApiUrl() + ". With the following error " + e.message)
            // Returns right after reporting failure so that completion is never also reported for
            // the same run.
            getApiDownloadTask()!!.handleDownloadState(TaskDownloadRunnable.DOWNLOAD_STATE_FAILED)
            return
        }

        // Reports that data was downloaded successfully
        getApiDownloadTask()!!.handleDownloadState(TaskDownloadRunnable.DOWNLOAD_STATE_COMPLETED)

        Logger.i(TAG, "Finished download for " + getApiUrl())
    }

    protected abstract fun getApiUrl(): String

    protected open fun preRequestSetup() {

    }

    @Throws(Exception::class)
    protected abstract fun executeRequest(): T

    companion object {
        private val TAG = "DownloadRunnable"
    }

}
