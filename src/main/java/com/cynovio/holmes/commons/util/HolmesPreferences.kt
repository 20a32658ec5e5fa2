package com.cynovio.holmes.commons.util

/**
 * Shared constants of the commons library.
 */
object HolmesPreferences {
    const val EMPTY_STRING = ""
}
