/*
 * Holds one explanation entry, a text, an image and a caption, which Gson fills from the matching
 * JSON keys and which can travel between Android components as a Parcelable.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ExplanationDataItem(
    @SerializedName("text")
    val text: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("caption")
    val caption: String,
) : Parcelable {
    companion object {
        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<ExplanationDataItem> = Creator()
    }

    @Keep
    class Creator : Parcelable.Creator<ExplanationDataItem> {
        @Keep
        override fun createFromParcel(parcel: Parcel): ExplanationDataItem {
            // Reads text, image and caption in the order writeToParcel writes them; changing the
            // order on either side would mix up the fields, and a null read fails at the !!
            // assertion.
            return ExplanationDataItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        @Keep
        override fun newArray(size: Int): Array<ExplanationDataItem?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    override fun describeContents(): Int {
        return 0
    }

    @Keep
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(image)
        dest.writeString(caption)
    }
}
