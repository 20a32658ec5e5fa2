/*
 * Unregisters a device by sending an authenticated DELETE for the device id given as the payload;
 * the response is not inspected.
 */
package com.cynovio.ortus.authentication.api

import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.injection.Injection

internal class UnregisterDeviceApi: ApiRequest<String, Unit>(){
    internal companion object {
        private const val PARAM_DEVICE_ID = "deviceId"
        private const val TAG = "UnregisterDeviceApi"
    }
    private val apiClient by Injection<OrtusApiClient>()

    /**
     * The template resolves to "api/me/devices/{deviceId}", and the pathParams map below uses that
     * same key for the device id.
     */
    override val apiPath: String
        get() = "api/me/devices/{$PARAM_DEVICE_ID}"

    override val requiresAuth: Boolean
        get() = true

    override fun invoke(payload: String?) {
        apiClient.executeDeleteFor(
            api = this,
            pathParams = mapOf(PARAM_DEVICE_ID to payload!!),
            tag = TAG
        )
    }
}
