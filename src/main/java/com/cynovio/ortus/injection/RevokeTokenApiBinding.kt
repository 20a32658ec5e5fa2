/*
 * Kodein factory for RevokeTokenApi; each invoke returns a new RevokeTokenApi and ignores the
 * binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.api.RevokeTokenApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object RevokeTokenApiBinding: (NoArgBindingKodein) -> RevokeTokenApi {
    override fun invoke(ignore: NoArgBindingKodein) = RevokeTokenApi()
}
