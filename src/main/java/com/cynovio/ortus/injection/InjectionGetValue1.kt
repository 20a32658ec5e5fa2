/*
 * Identity function: returns the received object unchanged, typed as Any.
 */
package com.cynovio.ortus.injection

object InjectionGetValue1 : (Any) -> Any {
    override fun invoke(it: Any) = it
}
