/*
 * Kodein factory for OkHttpClientFactory; each invoke returns a newly constructed factory and
 * ignores its argument.
 */
package com.cynovio.ortus.injection

import com.cynovio.ortus.api.OkHttpClientFactory
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object OkHttpClientFactoryBinding: (NoArgBindingKodein) -> OkHttpClientFactory {
    override fun invoke(ignore: NoArgBindingKodein) = OkHttpClientFactory()
}
