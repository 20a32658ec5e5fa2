/*
 * Defaults describe this device: the application's deviceId, capitalized manufacturer plus model
 * as name, and model.
 */
package com.cynovio.ortus.authentication.domain.model

import android.os.Build

import com.cynovio.ortus.OrtusApplication

class DeviceIdentity(
        val deviceId: String = OrtusApplication.deviceId,
        val deviceName: String = Build.MANUFACTURER.capitalize() + " " + Build.MODEL,
        val deviceModel: String = Build.MODEL
)
