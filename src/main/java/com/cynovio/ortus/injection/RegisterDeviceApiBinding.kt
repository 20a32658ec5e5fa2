/*
 * Supplies RegisterDeviceApi to Kodein; each invoke constructs a new instance and disregards the
 * binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.RegisterDeviceApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object RegisterDeviceApiBinding: (NoArgBindingKodein) -> RegisterDeviceApi {
    override fun invoke(ignore: NoArgBindingKodein) = RegisterDeviceApi()
}
