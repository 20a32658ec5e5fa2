/*
 * An exception whose message and cause are both optional, defaulting to null.
 */
package com.cynovio.ortus.library.domain.usecase

class SyncBooksException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
