/*
 * Kodein factory for OrtusApiClient; every invoke calls its no-arg constructor and ignores the
 * binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.api.OrtusApiClient
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object OrtusApiClientBinding: (NoArgBindingKodein) -> OrtusApiClient {
    override fun invoke(ignore: NoArgBindingKodein) = OrtusApiClient()
}
