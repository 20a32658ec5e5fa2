/*
 * Kodein factory for FetchManager; each invoke builds a new FetchManager and ignores its argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.data.downloads.FetchManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object FetchManagerBinding: (NoArgBindingKodein) -> FetchManager {
    override fun invoke(ignore: NoArgBindingKodein) = FetchManager()
}
