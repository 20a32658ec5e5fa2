/*
 * Supplies FirebaseRemoteConfigRepository to Kodein; each invoke calls the no-arg constructor and
 * never reads the binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.data.remoteconfig.FirebaseRemoteConfigRepository
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object FirebaseRemoteConfigRepositoryBinding: (NoArgBindingKodein) -> FirebaseRemoteConfigRepository {
    override fun invoke(ignore: NoArgBindingKodein) = FirebaseRemoteConfigRepository()
}
