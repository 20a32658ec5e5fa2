/*
 * Formats a Date with a pattern in the default locale, building a new SimpleDateFormat on each
 * call.
 */
package com.cynovio.ortus.extensions.android

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.format(format: String): String {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(this)
}
