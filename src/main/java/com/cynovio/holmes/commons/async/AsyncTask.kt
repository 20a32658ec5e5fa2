/*
 * Builds a batch fluently: add tasks, set the callback, then start.
 */
package com.cynovio.holmes.commons.async

interface AsyncTask {
    fun add(task: ApiDownloadTask<*>): AsyncTask
    fun callback(callback: ApiDownloadCallback): AsyncTask
    fun start()
}
