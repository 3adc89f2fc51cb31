/*
 * Holds one landing line made of a title, a sublabel and an optional label, mapped from JSON by
 * Gson and parcelled field by field in the same order on write and on read.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResultDataLandingItem(
    @SerializedName("title")
    val title:String,

    @SerializedName("sublabel")
    val subLabel:String,

    @SerializedName("label")
    val label:String?
) : Parcelable{
    /**
     * Only label is read without !!, so a null title or subLabel written to the Parcel makes the
     * rebuild throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subLabel)
        dest.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultDataLandingItem> {
        override fun createFromParcel(parcel: Parcel): ResultDataLandingItem {
            return ResultDataLandingItem(parcel)
        }

        override fun newArray(size: Int): Array<ResultDataLandingItem?> {
            return arrayOfNulls(size)
        }
    }
}
