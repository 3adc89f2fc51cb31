/*
 * Holds one user property as a nullable name and value pair read from JSON. It carries the pair
 * across a Parcel as two strings, written and read in the same order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserProperties(
    @SerializedName("property")
    val property: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.talvelio.data.source.remote.responses.UserProperties> = Creator()
    }

    class Creator : Parcelable.Creator<com.talvelio.data.source.remote.responses.UserProperties> {
        override fun createFromParcel(parcel: Parcel): UserProperties {
            // Both fields are nullable, so null strings pass through without !!. The first string
            // read becomes property and the second becomes value.
            return UserProperties(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<com.talvelio.data.source.remote.responses.UserProperties?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(property)
            writeString(value)
        }
    }
}
