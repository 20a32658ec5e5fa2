package com.cynovio.ortus.api

/**
 * This exception indicates that the user has not authenticated.
 */
class AuthenticationRequiredException : Exception("Your session has ended. Please log in again.")
