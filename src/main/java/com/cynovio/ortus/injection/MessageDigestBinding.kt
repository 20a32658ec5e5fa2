/*
 * Kodein factory for a SHA-512 MessageDigest; getInstance throws NoSuchAlgorithmException if no
 * provider supports it.
 */
package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import java.security.MessageDigest

internal object MessageDigestBinding: (NoArgBindingKodein) -> MessageDigest {
    override fun invoke(ignore: NoArgBindingKodein) = MessageDigest.getInstance("SHA-512")
}
