/*
 * Supplies UnregisterDeviceApi to Kodein; each invoke constructs a new instance and disregards the
 * binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.UnregisterDeviceApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object UnregisterDeviceApiBinding: (NoArgBindingKodein) -> UnregisterDeviceApi {
    override fun invoke(ignore: NoArgBindingKodein) = UnregisterDeviceApi()
}
