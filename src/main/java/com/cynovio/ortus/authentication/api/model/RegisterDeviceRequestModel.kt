/*
 * Device registration body of name and model; the secondary constructor copies both from a
 * DeviceIdentity and leaves its deviceId out.
 */
package com.cynovio.ortus.authentication.api.model

import com.cynovio.ortus.authentication.domain.model.DeviceIdentity

class RegisterDeviceRequestModel(
        val deviceName: String,
        val deviceModel: String
) {

    constructor(deviceIdentity: DeviceIdentity) : this(
            deviceName = deviceIdentity.deviceName,
            deviceModel = deviceIdentity.deviceModel
    )
}
