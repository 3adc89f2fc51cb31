/*
 * Gson-mapped offer that can also be passed between Android components as a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The variations list is
 * stored as a count followed by each Variation's own parcel data, and is read back through
 * Variation.createFromParcel. remainingTime is the only field read without !!, so it may be null,
 * while a null in any other string or list throws on read.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurchasableResponse(
        @SerializedName("title")
        val title: String,
        @SerializedName("licenses")
        val licenses: List<String>,
        @SerializedName("descriptions")
        val descriptions: List<String>,
        @SerializedName("id")
        val id: String,
        @SerializedName("active")
        var active: Boolean,
        @SerializedName("thumbnail")
        val thumbnail: String,
        @SerializedName("remaining_time")
        var remainingTime: String?,
        @SerializedName("product")
        val product: String,
        @SerializedName("variations")
        val variation: List<Variation>,
        @SerializedName("price_visualization_mode")
        val priceVisualizationMode: String
) : Parcelable {
    /**
     * Must stay in step with writeToParcel: adding, removing or reordering a field on one side
     * only makes every later read take the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            mutableListOf<Variation>().apply {
                // The count comes from writeToParcel; for example 2 means two Variation records
                // follow before priceVisualizationMode.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(Variation.createFromParcel(parcel))
                }
            },
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(licenses)
        parcel.writeStringList(descriptions)
        parcel.writeString(id)
        // The Boolean is stored as an int, and reading treats any nonzero value as true.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(thumbnail)
        parcel.writeString(remainingTime)
        parcel.writeString(product)
        parcel.writeInt(variation.size)
        // Each Variation writes itself inline with the same flags, so its layout must match
        // Variation.createFromParcel.
        variation.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(priceVisualizationMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it; newArray only allocates nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<PurchasableResponse> {
        override fun createFromParcel(parcel: Parcel): PurchasableResponse {
            return PurchasableResponse(parcel)
        }

        override fun newArray(size: Int): Array<PurchasableResponse?> {
            return arrayOfNulls(size)
        }
    }
}
