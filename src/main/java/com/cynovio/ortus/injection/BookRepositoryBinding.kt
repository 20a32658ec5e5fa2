/*
 * Provides Kodein's BookRepository factory; each invoke returns a newly constructed repository,
 * ignoring the binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.library.datasource.BookRepository
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object BookRepositoryBinding: (NoArgBindingKodein) -> BookRepository {
    override fun invoke(ignore: NoArgBindingKodein) = BookRepository()
}
