package com.cynovio.holmes.commons.util.collection

/**
 * Provides a means to transform an object to another.
 *
 * @param <T> The type of the new object.
 * @param <V> The type that will be transformed.
 */
interface Transformer<T, V> {
    fun transform(objectToTransform: V): T?
}
