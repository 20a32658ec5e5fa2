/*
 * Kodein factory for SessionManager; each invoke constructs a new SessionManager and ignores its
 * argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.session.domain.SessionManager
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object SessionManagerBinding: (NoArgBindingKodein) -> SessionManager {
    override fun invoke(ignore: NoArgBindingKodein) = SessionManager()
}
