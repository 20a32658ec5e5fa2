package com.cynovio.holmes.commons.async

/**
 * Defines an interface for methods that allow a Runnable download task
 * to access fields in its associated parent download task.

 * @param T The type of object to be downloaded
 */
interface TaskDownloadRunnableMethods<T> {

    /**
     * Lets the parent task keep a handle to the worker thread running the download.
     */
    fun setDownloadThread(currentThread: Thread)

    fun getResult(): T?
    fun setResult(result: T?)

    fun handleDownloadState(state: Int)

    /**
     * Signals whether another page of data remains so the caller can schedule a further download.
     */
    fun hasMoreDataToDownload(): Boolean
    fun setHasMoreDataToDownload(hasMoreDataToDownload: Boolean)
}
