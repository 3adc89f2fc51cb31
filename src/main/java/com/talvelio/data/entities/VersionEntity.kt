/*
 * Pairs a title with a version number, parsed by Gson and sent as a Parcelable. The private parcel
 * constructor reads the string and then the int, the same order in which writeToParcel writes
 * them.
 */
package com.talvelio.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VersionEntity(@SerializedName("title") val title: String, @SerializedName("version") var version: Int):Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
       writeString(title)
        writeInt(version)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VersionEntity> {
        override fun createFromParcel(parcel: Parcel): VersionEntity {
            return VersionEntity(parcel)
        }

        override fun newArray(size: Int): Array<VersionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
