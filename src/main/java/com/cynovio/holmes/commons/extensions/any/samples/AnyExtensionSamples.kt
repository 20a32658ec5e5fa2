/*
 * Shows both ifNotNull forms on null receivers, where neither block runs.
 */
package com.cynovio.holmes.commons.extensions.any.samples

import com.cynovio.holmes.commons.extensions.any.ifNotNull

fun notNullSample() {
    val value: String? = null
    fun doSomething(param: String) {}
    value.ifNotNull {
        doSomething(it)
    }
}

fun notNullWithDefaultSample() {
    // The receiver is null, so result is "default" and uppercase is never called.
    val result = (null as String?).ifNotNull(default = "default") {
        it.uppercase()
    }
}
