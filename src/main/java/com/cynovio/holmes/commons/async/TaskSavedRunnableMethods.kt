package com.cynovio.holmes.commons.async

/**
 * Defines an interface for methods that allow a Runnable save task
 * to access fields in its associated parent save task.

 */
interface TaskSavedRunnableMethods<T> {

    /**
     * Gives the parent task the thread executing the save.
     */
    fun setSaveDbThread(currentThread: Thread)

    fun getResult(): T?
    fun setResult(result: T?)

    /**
     * Receives SAVE_STATE_COMPLETED or SAVE_STATE_FAILED from the companion of TaskSaveRunnable.
     */
    fun handleSaveDbState(state: Int)
}
