package com.database

import android.os.Parcel
import android.os.Parcelable

/** Word counts per word/phrase type. */
typealias WPCount = Map<WPId.WpType, Double>

/**
 * The key of a word or phrase: its id and type. Types are stored in the databases by their value
 * v (old word rows were given type 1).
 */
data class WPId(val id: Int, val type: WpType) : Parcelable {

    enum class WpType(val v: Int) {
        WORD(1),
        PHRASAL_VERB(2),
        PHRASE(3)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(type.v)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** The type stored as value; an unknown value is read as a word. */
        @JvmStatic
        fun ValueToWpType(value: Int): WpType = WpType.values().firstOrNull { it.v == value } ?: WpType.WORD

        /** A map with every type set to value. */
        @JvmStatic
        fun EmptyWpTypeMap(value: Double): MutableMap<WpType, Double> =
            WpType.values().associateWithTo(HashMap()) { value }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WPId> {
            override fun createFromParcel(source: Parcel): WPId = WPId(source.readInt(), ValueToWpType(source.readInt()))
            override fun newArray(size: Int): Array<WPId?> = arrayOfNulls(size)
        }
    }
}
