package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton

/**
 * Registers the default bindings on a Kodein builder; the last binding for a type wins only if
 * overriding is allowed, so each type is bound once here.
 */
internal object InjectionDefaultBindings : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // Singletons here are created lazily on first lookup and then reused; each instance() is
        // resolved by the constructor parameter's type.
        builder.bind<`InjectionBind1`>().with(builder.singleton { `InjectionSingleton1`(instance()) })
        builder.bind<`InjectionBind2`>().with(builder.singleton { `InjectionSingleton2`(instance()) })
        builder.bind<`InjectionBind3`>().with(builder.singleton { `InjectionSingleton3`(instance()) })
        builder.bind<`InjectionBind4`>().with(builder.singleton { `InjectionSingleton4`(instance()) })
        builder.bind<`InjectionBind5`>().with(builder.singleton { `InjectionSingleton5`(instance()) })
        builder.bind<`InjectionBind6`>().with(builder.singleton { `InjectionSingleton6`(instance()) })
        builder.bind<`InjectionBind7`>().with(builder.singleton { `InjectionSingleton7`(instance(), instance()) })
        builder.bind<`InjectionBind8`>().with(builder.singleton { `InjectionSingleton8`(instance()) })
        builder.bind<`InjectionBind9`>().with(builder.singleton { `InjectionSingleton9`(instance(), instance()) })
        builder.bind<`InjectionBind10`>().with(builder.singleton { `InjectionSingleton10`(instance(), instance()) })
        builder.bind<`InjectionBind11`>().with(builder.singleton { `InjectionSingleton11`(instance(), instance()) })
        builder.bind<`InjectionBind12`>().with(builder.singleton { `InjectionSingleton12`(instance(), instance()) })
        builder.bind<`InjectionBind13`>().with(builder.singleton { `InjectionSingleton13`(instance(), instance()) })
        builder.bind<`InjectionBind14`>().with(builder.singleton { `InjectionSingleton14`(instance()) })
        builder.bind<`InjectionBind15`>().with(builder.singleton { `InjectionSingleton15`(instance(), instance()) })
        builder.bind<`InjectionBind16`>().with(builder.singleton { `InjectionSingleton16`(instance(), instance()) })
        builder.bind<`InjectionBind17`>().with(builder.singleton { `InjectionSingleton17`(instance(), instance()) })
        // A provider, not a singleton: every lookup of this type builds a new instance with no
        // dependencies.
        builder.bind<`InjectionBind18`>().with(builder.provider { `InjectionProvider1`() })
        // Takes a provider for its first argument, so each call on it can get a fresh instance of
        // that dependency instead of one fixed at construction.
        builder.bind<`InjectionBind19`>().with(builder.singleton { `InjectionSingleton18`(provider(), instance(), instance(), instance(), instance(), instance()) })
        // Also a provider, so each lookup yields a new object, while its instance() arguments
        // resolve to the shared singletons registered above.
        builder.bind<`InjectionBind20`>().with(builder.provider { `InjectionProvider2`(provider(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance(), instance()) })
    }
}
