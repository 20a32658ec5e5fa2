package com.cynovio.ortus.authentication.api

/**
 * Indicates an error has occurred while calling the server.
 *
 * @param code The status code of the response that caused the exception.
 * @param message The error message
 * @param cause The cause of the exception.
 */
class ApiException(
    var code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
