/*
 * Builds the AuthTokenRepository for Kodein; each invoke constructs a new instance and ignores its
 * argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object AuthTokenRepositoryBinding: (NoArgBindingKodein) -> AuthTokenRepository {
    override fun invoke(ignore: NoArgBindingKodein) = AuthTokenRepository()
}
