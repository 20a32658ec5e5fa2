/*
 * Stores a nullable Date as epoch milliseconds, with -1 marking null, and reads it back.
 */
package com.cynovio.holmes.commons.extensions.parcel

import android.os.Parcel
import java.util.Date

fun Parcel.writeDate(date: Date?) {
    writeLong(date?.time ?: -1)
}

fun Parcel.readDate(): Date? {
    return readLong().takeIf { it != -1L }?.let { Date(it) }
}
