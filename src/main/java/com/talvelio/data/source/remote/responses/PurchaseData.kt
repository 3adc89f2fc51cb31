/*
 * Holds two button texts and a list of purchase items, mapped from JSON by Gson and passed between
 * components as a Parcelable. The list is written as a size followed by each item's own fields,
 * with no null markers, so neither the list nor its entries can be null here.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PurchaseData (
    @SerializedName("purch_button_text")
    val purchaseButtonText: String,
    @SerializedName("skip_button_text")
    val skipButtonText: String,
    @SerializedName("items")
    val items: List<PurchaseDataItem>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(purchaseButtonText)
            writeString(skipButtonText)
            // The size tells createFromParcel how many items to read; an empty list writes 0 and
            // reads back as an empty list.
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }
    class Creator : Parcelable.Creator<PurchaseData> {
        override fun createFromParcel(source: Parcel): PurchaseData {
            return source.run {
                val purchaseButtonText = readString()
                val skipButtonText = readString()
                val items = mutableListOf<PurchaseDataItem>()
                // The size is read after both strings, matching the write order; reading it any
                // earlier would shift every later field.
                val itemsSize = readInt()
                repeat(itemsSize) { items.add(PurchaseDataItem.CREATOR.createFromParcel(source)) }
                // !! throws if either button text came back from the parcel as null.
                return@run PurchaseData(purchaseButtonText!!, skipButtonText!!, items)
            }
        }
        override fun newArray(size: Int): Array<PurchaseData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PurchaseData> = Creator()
    }
}
