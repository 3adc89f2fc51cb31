/*
 * Holds a support entry with a title and a button location string, parsed by Gson and passable as
 * a Parcelable. Title is written before location and read back in that order, and a null in either
 * makes the !! in createFromParcel throw.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SupportData(
    @SerializedName("title")
    val title: String,
    @SerializedName("button_location")
    val buttonLocation: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SupportData> {
        override fun createFromParcel(parcel: Parcel): SupportData {
            return SupportData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SupportData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(buttonLocation)
    }
}
