package com.cynovio.holmes.commons.util

import java.text.DecimalFormat

/**
 * File helpers.
 */
object FileUtil {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * A size in bytes for people, in steps of 1024 with one decimal, e.g. 1536 gives "1.5 KB".
     * Returns null for a size of zero or less.
     */
    fun getReadableFileSize(size: Long): String? {
        if (size <= 0) return null
        val group = minOf((Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt(), UNITS.size - 1)
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, group.toDouble())) + " " + UNITS[group]
    }
}
