/*
 * Carries a level's label and optional indicator from JSON, and parcels them as two strings
 * written and read in the same order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Level(
    @SerializedName("label") val label: String,
    @SerializedName("indicator") val indicator: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Level> = Creator()
    }

    class Creator : Parcelable.Creator<Level> {
        override fun createFromParcel(parcel: Parcel): Level {
            return Level(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(indicator)
    }
}
