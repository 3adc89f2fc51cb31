/*
 * Holds a titled list of explanation items, read by Gson and stored in Android Parcels. The list
 * is written as a count followed by each item's own parcel data.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExplanationData(
    @SerializedName("title")
    val title: String,
    @SerializedName("items")
    val items: List<ExplanationDataItem>
) : Parcelable {
    /**
     * List(count) runs the reader once per item, in order, matching writeToParcel. A count of zero
     * gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { ExplanationDataItem.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Size first, then each item written in place without null markers
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<ExplanationData> {
        override fun createFromParcel(parcel: Parcel): ExplanationData {
            return ExplanationData(parcel)
        }

        override fun newArray(size: Int): Array<ExplanationData?> {
            return arrayOfNulls(size)
        }
    }
}
