/*
 * Maps stored integer sort codes to sort fields; fromInt returns null for unknown codes.
 */
package com.cynovio.ortus.library.presentation.model

enum class SortField(val value: Int) {

    TITLE(0),
    OPENED_DATE(1);

    companion object {
        fun fromInt(value: Int) = SortField.values().firstOrNull { it.value == value }
    }
}
