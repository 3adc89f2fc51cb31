/*
 * Gson-mapped label and indicator pair that can be sent through a Parcel.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Level(
    @SerializedName("label") val label: String,
    @SerializedName("indicator") val indicator: String,
) : Parcelable {
    /**
     * Reads label and then indicator, matching writeToParcel; a null string at either position
     * throws from the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(indicator)
    }

    /**
     * The companion is named CREATOR so Android finds it as this class's creator.
     */
    companion object CREATOR:Parcelable.Creator<Level>{
        override fun createFromParcel(parcel: Parcel): Level = Level(parcel)

        override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
        }

    }
}
