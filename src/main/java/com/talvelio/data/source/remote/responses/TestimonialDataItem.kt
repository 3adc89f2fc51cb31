/*
 * Carries one testimonial's name, image and text from JSON. It writes them to a Parcel as three
 * strings, which the Creator reads back by position in the same order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TestimonialDataItem(
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("text")
    val text: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.talvelio.data.source.remote.responses.TestimonialDataItem> = Creator()
    }

    class Creator : Parcelable.Creator<com.talvelio.data.source.remote.responses.TestimonialDataItem> {
        override fun createFromParcel(parcel: Parcel): com.talvelio.data.source.remote.responses.TestimonialDataItem {
            // Values are read as name, image, then text, matching writeToParcel. All three are
            // strings, so a mismatched order would mix up fields without any error. A null string
            // in the parcel makes !! throw.
            return TestimonialDataItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<com.talvelio.data.source.remote.responses.TestimonialDataItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(name)
            writeString(image)
            writeString(text)
        }
    }
}
