package com.cynovio.holmes.commons.util.function

/**
 * A port of Java [java.util.function.Consumer] to Kotlin.
 **/
@FunctionalInterface
interface Consumer<in T> {

    /**
     * Performs this operation on the given argument and produces no result.
     *
     * @param value the input argument to consume.
     **/
    fun accept(value: T)
}
