/*
 * Kodein factory for GetTokenApi; each invoke constructs a new GetTokenApi and ignores the binding
 * argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.GetTokenApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object GetTokenApiBinding: (NoArgBindingKodein) -> GetTokenApi {
    override fun invoke(ignore: NoArgBindingKodein) = GetTokenApi()
}
