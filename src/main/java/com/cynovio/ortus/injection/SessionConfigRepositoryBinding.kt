/*
 * Supplies SessionConfigRepository to Kodein; each invoke calls the no-arg constructor, so the
 * binding argument goes unused.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object SessionConfigRepositoryBinding: (NoArgBindingKodein) -> SessionConfigRepository {
    override fun invoke(ignore: NoArgBindingKodein) = SessionConfigRepository()
}
