/*
 * Carries one e-book download's identity and live progress (ETA, speed, percent, local path, date)
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: they must read and write the same fields in the same order and types, or the values shift.
 */
package com.cynovio.ortus.library.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.cynovio.holmes.commons.extensions.parcel.readDate
import com.cynovio.holmes.commons.extensions.parcel.writeDate
import java.util.Date

class EBookDownload(
    val bookId: Int,
    val link: String? = null,
    val title: String,
    var etaInMillis: Long = 0,
    var dlSpeedInBytesPerSec: Long = 0,
    var progress: Int = 0,
    var localUrl: String? = null,
    var downloadDate: Date? = null
) : Parcelable {

    /**
     * Named CREATOR so that Android can find the static creator it needs to rebuild instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<EBookDownload> {
        override fun createFromParcel(parcel: Parcel): EBookDownload {
            return EBookDownload(parcel)
        }

        override fun newArray(size: Int): Array<EBookDownload?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading link before title,
     * for example, lines up with writeString(link) followed by writeString(title).
     */
    constructor(parcel: Parcel) : this(
        bookId = parcel.readInt(),
        link = parcel.readString(),
        title = parcel.readString()!!,
        etaInMillis = parcel.readLong(),
        dlSpeedInBytesPerSec = parcel.readLong(),
        progress = parcel.readInt(),
        localUrl = parcel.readString(),
        downloadDate = parcel.readDate()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bookId)
        parcel.writeString(link)
        parcel.writeString(title)
        parcel.writeLong(etaInMillis)
        parcel.writeLong(dlSpeedInBytesPerSec)
        parcel.writeInt(progress)
        parcel.writeString(localUrl)
        parcel.writeDate(downloadDate)
    }

    /**
     * Zero because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
}
