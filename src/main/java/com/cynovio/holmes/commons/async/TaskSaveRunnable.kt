package com.cynovio.holmes.commons.async

/**
 * Classes that save data must implement this interface.
 * This interface defines constants.

 */
interface TaskSaveRunnable<T> : Runnable {

    /**
     * Set by the parent task before run; SaveDbRunnable dereferences it with !!.
     */
    var apiDownloadTask: TaskSavedRunnableMethods<T>?

    companion object {
        /**
         * Constant indicating that the save of the data is complete.
         */
        val SAVE_STATE_COMPLETED = 1

        /**
         * Constant indicating that the save of the data is failed.
         */
        val SAVE_STATE_FAILED = -1
    }
}
