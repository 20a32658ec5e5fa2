package com.cynovio.holmes.commons.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A simple value hint, which depends on a value, an id and a list of hints to suggest.
 */
class ValueHint : Parcelable
{
    constructor(value: String,
                id: String)
    {
        this.id = id
        this.value = value
        hints = mutableListOf()
    }

    protected constructor(source: Parcel)
    {
        // Reads must follow the order writeToParcel writes: id, value, then the hint list.
        id = source.readString()
        value = source.readString()
        // The hint list is rebuilt as a new list from the parcel, so a restored instance never
        // shares a list with the sender.
        hints = source.createStringArrayList()
    }

    /**
     * The value's associated id.
     */
    lateinit var id: String
        private set

    /**
     * The set value.
     */
    lateinit var value: String
        private set

    /**
     * The value associated hints to suggest.
     */
    var hints: MutableList<String>? = null

    fun addHint(hint: String)
    {
        // Throws if hints has been set to null from outside, since the public setter allows it.
        hints!!.add(hint)
    }

    override fun writeToParcel(dest: Parcel,
                               flags: Int)
    {
        dest.writeString(id)
        dest.writeString(value)
        // The write order must match the parcel constructor: id, value, hints.
        dest.writeStringList(hints)
    }

    override fun toString(): String =
            this.value

    override fun describeContents(): Int =
            0

    // Android finds the parcel factory through the static CREATOR field, so this companion must
    // keep that name.
    companion object CREATOR :
            Parcelable.Creator<ValueHint>
    {
        override fun createFromParcel(source: Parcel): ValueHint =
                ValueHint(source)

        override fun newArray(size: Int): Array<ValueHint?> =
                arrayOfNulls(size)
    }
}
