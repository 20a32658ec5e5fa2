package com.cynovio.ortus.authentication.api

/**
 * Thrown when there is a failure while attempting to validate or register a
 * device.
 *
 * @param message The detail message of this exception.
 */
class DeviceRegistrationException(message: String) : Exception(message)
