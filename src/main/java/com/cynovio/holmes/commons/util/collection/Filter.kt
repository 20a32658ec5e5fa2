/*
 * Predicate that CollectionUtil.find and findOne use to choose which elements to keep.
 */
package com.cynovio.holmes.commons.util.collection

interface Filter<T> {
    /**
     * Returns true when obj belongs in the result, in the collection's iteration order.
     */
    fun shouldAdd(obj: T): Boolean
}
