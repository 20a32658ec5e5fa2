package com.cynovio.holmes.commons.api.request

/**
 * This exception will be raised when we get a none-success response from server.
 */
class HttpResponseException(
        val statusCode: Int = 0,
        val errorCode: String? = null,
        val msg: String? = null) : RuntimeException(msg)
