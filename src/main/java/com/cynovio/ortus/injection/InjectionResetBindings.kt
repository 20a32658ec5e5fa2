package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.Kodein

internal object InjectionResetBindings : (Kodein.Builder) -> Unit {
    // Registers nothing, leaving the container without bindings.
    override fun invoke(builder: Kodein.Builder) {
    }
}
