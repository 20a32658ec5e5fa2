/*
 * Kodein factory for GetBooksApi: every invoke constructs a fresh GetBooksApi, ignoring its
 * argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.library.api.GetBooksApi
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object GetBooksApiBinding: (NoArgBindingKodein) -> GetBooksApi {
    override fun invoke(ignore: NoArgBindingKodein) = GetBooksApi()
}
