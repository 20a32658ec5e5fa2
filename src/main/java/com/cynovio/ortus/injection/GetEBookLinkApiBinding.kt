/*
 * Kodein factory for GetEBookLinkApi; each invoke returns a new instance and disregards the
 * binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.library.api.GetEBookLinkApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object GetEBookLinkApiBinding: (NoArgBindingKodein) -> GetEBookLinkApi {
    override fun invoke(ignore: NoArgBindingKodein) = GetEBookLinkApi()
}
