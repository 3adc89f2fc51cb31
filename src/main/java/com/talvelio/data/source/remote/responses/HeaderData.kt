/*
 * Wraps a single header image string, read by Gson from the "image" key and made Parcelable so it
 * can be put into Bundles or Intents.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class HeaderData(
    @SerializedName("image")
    val image: String,
) : Parcelable {
    companion object {
        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<HeaderData> = Creator()
    }

    @Keep
    class Creator : Parcelable.Creator<HeaderData> {
        @Keep
        override fun createFromParcel(parcel: Parcel): HeaderData {
            // Reads back the one string writeToParcel wrote; a null value in the parcel throws at
            // the !! assertion.
            return HeaderData(
                parcel.readString()!!
            )
        }

        @Keep
        override fun newArray(size: Int): Array<HeaderData?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    override fun describeContents(): Int {
        return 0
    }

    @Keep
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
    }
}
