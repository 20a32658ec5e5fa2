package com.cynovio.ortus.extensions.realm

import io.realm.Realm

/**
 * Helper to use the realm instance for cases where a transaction needs to be executed.
 */
inline fun <T> Realm.useForTransaction(crossinline transaction: (Realm) -> T): T? {
    // use closes this Realm after the block, even on exception, so callers must not reuse it.
    return use {
        var result: T? = null

        // executeTransaction returns nothing, so the lambda's value is captured in result.
        it.executeTransaction {
            result = transaction.invoke(it)
        }

        result
    }
}
