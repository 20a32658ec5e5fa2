package com.cynovio.ortus.injection

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeToken
import com.github.salomonbrys.kodein.generic
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that finds its value on each access: the [override] when one is given, else
 * the instance bound in [defaultBindings], else the one bound in [sessionBindings].
 */
class Injection<T : Any>(var override: T?, private val type: TypeToken<T>) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            override ?: try {
                defaultBindings.Instance(type, null)
            } catch (e: Kodein.NotFoundException) {
                sessionBindings.Instance(type, null)
            }

    companion object {
        var defaultBindings: Kodein = Kodein(init = InjectionDefaultBindings)
        var sessionBindings: Kodein = Kodein(init = InjectionResetBindings)
    }
}

/**
 * Injection of the type the property asks for, or of the [override] when it is not null.
 */
inline fun <reified T : Any> Injection(override: T? = null): Injection<T> = Injection(override, generic<T>())
