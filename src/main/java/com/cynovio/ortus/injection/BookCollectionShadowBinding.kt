/*
 * Supplies Kodein with a BookCollectionShadow; every invoke calls the no-arg constructor, so the
 * Kodein argument goes unused.
 */
package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow

internal object BookCollectionShadowBinding: (NoArgBindingKodein) -> BookCollectionShadow {
    override fun invoke(ignore: NoArgBindingKodein) = BookCollectionShadow()
}
