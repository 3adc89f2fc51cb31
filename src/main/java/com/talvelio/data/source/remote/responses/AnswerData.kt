/*
 * Holds an answer's text and indicator, which Gson fills from the keys text and indicator, and
 * parcels both strings in the same order they are read back.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AnswerData(
    @SerializedName("text")
    val text: String,
    @SerializedName("indicator")
    val indicator: String,
) : Parcelable {
    companion object {
        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<AnswerData> = Creator()
    }

    @Keep
    class Creator : Parcelable.Creator<AnswerData> {
        /**
         * Both reads use !!, so a null string in either slot throws.
         */
        @Keep
        override fun createFromParcel(parcel: Parcel): AnswerData {
            return AnswerData(
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        @Keep
        override fun newArray(size: Int): Array<AnswerData?> {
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
        dest.writeString(indicator)
    }
}
