package com.cynovio.holmes.commons.async

import com.cynovio.holmes.commons.logs.Logger

/**
 * This class defines fields and methods for the database save Runnable. Every class
 * that needs to a data model objects persisted to the database will create a subclass.
 *
 *
 * doSave must be implemented in the subclass.
 */
abstract class SaveDbRunnable<T> : TaskSaveRunnable<T> {
    override var apiDownloadTask: TaskSavedRunnableMethods<T>? = null

    /**
     * Must be called only after apiDownloadTask is set; the first !! throws otherwise.
     */
    override fun run() {
        Logger.i(TAG, "Save started")

        // Sets this Thread's Save Thread field to the current Thread
        apiDownloadTask!!.setSaveDbThread(Thread.currentThread())

        // Moves the current Thread into the background
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)

        try {
            // A null result skips doSave entirely but is still reported as completed below.
            apiDownloadTask?.getResult()?.let {
                doSave(it)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Save encountered error " + e.message)
            // Returns right after reporting failure so that completion is never also reported for
            // the same run.
            apiDownloadTask!!.handleSaveDbState(TaskSaveRunnable.SAVE_STATE_FAILED)
            return
        }

        apiDownloadTask!!.handleSaveDbState(TaskSaveRunnable.SAVE_STATE_COMPLETED)

        Logger.i(TAG, "Save finished")
    }

    /**
     * Saves a model object to the database. Should be override by subclass intending to persist an
     * object of type `<T>`

     * @param results The download result
     *
     * *
     * @throws Exception
     */
    @Throws(Exception::class)
    abstract fun doSave(results: T?)

    /**
     * Initialised after run is defined but before any call, since property initialisers run at
     * construction.
     */
    private val TAG = SaveDbRunnable::class.java.simpleName

}
