package com.cynovio.holmes.commons.util.function

/**
 * A port of Java [java.util.function.BiConsumer] to Kotlin.
 **/
interface BiConsumer<in T, in U> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param t the first input argument.
     * @param u the second input argument.
     **/
    fun accept(t: T, u: U)
}
