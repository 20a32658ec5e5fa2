package com.cynovio.holmes.commons.util

/**
 * Thrown when a deep copy of an object graph fails.
 */
class CloningException(message: String, cause: Throwable) : Exception(message, cause)
