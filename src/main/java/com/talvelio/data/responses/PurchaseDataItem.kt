/*
 * Gson-mapped item with a title, descriptions, id and Variation list, made Parcelable. The
 * variations are stored as a count followed by each Variation's own data, the same layout
 * PurchaseDataItem's callers rely on when PurchaseData writes it inline.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurchaseDataItem(
        @SerializedName("title")
        val title: String,
        @SerializedName("descriptions")
        val descriptions: List<String>,
        @SerializedName("id")
        val id: String,
        @SerializedName("variations")
        val variations: ArrayList<Variation>
) : Parcelable {
    /**
     * The built list is cast to ArrayList<Variation> to fit the field type; mutableListOf creates
     * an ArrayList on the JVM, so the cast holds.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            mutableListOf<Variation>().apply {
                // For example 3 means three Variation records follow, each consumed by
                // Variation.createFromParcel.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(Variation.createFromParcel(parcel))
                }
            } as ArrayList<Variation>) {
    }

    /**
     * Write order must mirror the Parcel constructor: title, descriptions, id, count, then each
     * variation.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(descriptions)
        parcel.writeString(id)
        parcel.writeInt(variations.size)
        variations.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseDataItem> {
        override fun createFromParcel(parcel: Parcel): PurchaseDataItem {
            return PurchaseDataItem(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
