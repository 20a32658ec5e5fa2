/*
 * Receives a batch's final outcome, delivered on the main thread.
 */
package com.cynovio.holmes.commons.async

interface ApiDownloadCallback {
    fun onDownloadSuccess()
    fun onDownloadFailed(e: Exception?)
}
