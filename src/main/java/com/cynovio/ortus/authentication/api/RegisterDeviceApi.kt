/*
 * Registers a device against the signed-in account by sending an authenticated JSON POST to
 * "api/me/devices/{deviceId}". The device id fills the path parameter and the whole DeviceIdentity
 * is serialised as the body. Nothing is returned on success. On failure, the first server-supplied
 * error is raised as DeviceRegistrationException, or as ApiException when there is none.
 */
package com.cynovio.ortus.authentication.api

import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.model.RegisterDeviceErrorModel
import com.cynovio.ortus.authentication.api.model.RegisterDeviceRequestModel
import com.cynovio.ortus.authentication.domain.model.DeviceIdentity
import com.cynovio.ortus.injection.Injection

class RegisterDeviceApi : ApiRequest<DeviceIdentity, Unit>() {

    override val requiresAuth: Boolean
        get() = true

    /**
     * Kotlin interpolation turns this into "{deviceId}", the placeholder that the pathParams key
     * PARAM_DEVICE_ID fills.
     */
    override val apiPath = "api/me/devices/{$PARAM_DEVICE_ID}"

    private val apiClient by Injection<OrtusApiClient>()

    /**
     * payload?.deviceId is evaluated first, but the later payload!! still throws on null before
     * the call is made.
     */
    override fun invoke(payload: DeviceIdentity?) {
        val apiResponse = apiClient.executePostFor(
            api = this,
            pathParams = mapOf(
                PARAM_DEVICE_ID to payload?.deviceId
            ),
            jsonBody = GsonUtil.toJson(RegisterDeviceRequestModel(payload!!), RegisterDeviceRequestModel::class.java)!!,
            tag = TAG
        )
        if (!apiResponse.isSuccessful) {
            val errorModel = GsonUtil.fromJson(apiResponse.body, RegisterDeviceErrorModel::class.java)
            // Only errors[0] is reported. A body that is unparsable or has an empty error list
            // falls through to ApiException.
            if(errorModel?.errors?.isNotEmpty() == true) {
                throw DeviceRegistrationException(errorModel.errors[0])
            }
            throw ApiException(apiResponse.code, apiResponse.message)
        }
    }

    companion object {
        private const val PARAM_DEVICE_ID = "deviceId"
        private val TAG = RegisterDeviceApi::class.java.simpleName
    }
}
