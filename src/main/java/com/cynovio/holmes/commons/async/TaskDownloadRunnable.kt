package com.cynovio.holmes.commons.async

/**
 * Classes that download data must implement this interface.
 * This interface defines constants.

 * @param T The data model to download
 */
interface TaskDownloadRunnable<T> : Runnable {

    /**
     * Set by the parent task before the runnable is started; implementations read it from run.
     */
    fun getApiDownloadTask(): TaskDownloadRunnableMethods<T>?
    fun setApiDownloadTask(apiDownloadTask: TaskDownloadRunnableMethods<T>?)

    companion object {
        /**
         * Constant indicating that the download of the data is complete.
         */
        val DOWNLOAD_STATE_COMPLETED = 1

        /**
         * Constant indicating that the download of the data is failed.
         */
        val DOWNLOAD_STATE_FAILED = -1
    }
}
