/*
 * Base for server calls: each request is invoked with an optional payload to produce a result, and
 * declares its path and whether it needs authentication.
 */
package com.cynovio.ortus.api

import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import java.io.IOException

abstract class ApiRequest<P, R> {
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    abstract operator fun invoke(payload: P? = null): R
    abstract val apiPath: String
    abstract val requiresAuth: Boolean
}
