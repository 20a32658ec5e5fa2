/*
 * Exception for local database failures, built from a message, a cause, or both.
 */
package com.cynovio.holmes.commons.data.source.local

class DatabaseException : Exception {

    constructor(message: String) : super(message)

    constructor(throwable: Throwable) : super(throwable)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

}
