/*
 * Defines the exception reported when an e-book cannot be downloaded.
 */
package com.cynovio.ortus.library.domain.usecase

class EBookDownloadException(message: String?, exception: Throwable? = null) : Exception(message, exception)
