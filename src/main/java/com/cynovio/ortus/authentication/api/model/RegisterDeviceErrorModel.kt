/*
 * Holds the error messages from device registration; the array may be null.
 */
package com.cynovio.ortus.authentication.api.model

class RegisterDeviceErrorModel(val errors: Array<String>?)
