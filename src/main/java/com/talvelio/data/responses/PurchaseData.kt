/*
 * Gson-mapped pair of button texts plus a list of PurchaseDataItem entries, made Parcelable. The
 * parcel holds the two texts, then the item count, then each item written by its own
 * writeToParcel. The Parcel constructor reads them back in that order.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurchaseData(
    @SerializedName("purch_button_text")
    val purchaseButtonText: String,
    @SerializedName("skip_button_text")
    val skipButtonText: String,
    @SerializedName("items")
    val items: List<PurchaseDataItem>
) : Parcelable {
    /**
     * Both texts use !!, so a null string in the parcel throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<PurchaseDataItem>().apply {
            // The count was written before the items; zero yields an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(PurchaseDataItem.createFromParcel(parcel))
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(purchaseButtonText)
        parcel.writeString(skipButtonText)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseData> {
        override fun createFromParcel(parcel: Parcel): PurchaseData {
            return PurchaseData(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseData?> {
            return arrayOfNulls(size)
        }
    }
}
