package com.cynovio.holmes.commons.extensions.any

/**
 * Returns result of [block] if this object is not null.
 *
 * @param block a block inside which to execute if the receiver is not null
 * @receiver [Nullable][T] object
 * @return result of [block] function invoked on this object if non-null, `null` otherwise
 */
fun <T, R> T?.ifNotNull(block: (T) -> R): R? {
    // A receiver that is non-null runs the block even if the block returns null, so a null result
    // doesn't show which branch ran.
    return if (this != null) block(this) else null
}

/**
 * Returns result of [block] if this object is not null, otherwise [default].
 *
 * @param default used as a fallback in case if this object is `null`
 * @param block a block inside which to execute if the receiver is not null
 * @receiver [Nullable][T] object
 * @return result of [block] function invoked on this object if non-null, [default] otherwise
 */
fun <T, R> T?.ifNotNull(default: R, block: (T) -> R): R {
    // The default is evaluated at the call site before the null check, so it is computed even when
    // the receiver is non-null.
    return if (this != null) block(this) else default
}
