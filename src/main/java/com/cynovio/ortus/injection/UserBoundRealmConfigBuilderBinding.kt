/*
 * Kodein factory for UserBoundRealmConfigBuilder; each invoke calls the no-arg constructor and
 * ignores the binding argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.data.database.UserBoundRealmConfigBuilder
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object UserBoundRealmConfigBuilderBinding: (NoArgBindingKodein) -> UserBoundRealmConfigBuilder {
    override fun invoke(ignore: NoArgBindingKodein) = UserBoundRealmConfigBuilder()
}
