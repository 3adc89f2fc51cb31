/*
 * Parcelable pair of strings that Gson fills from the "label" and "amount" keys, so the value can
 * be passed through Android bundles and intents.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Vocabulary(
    @SerializedName("label") val label: String,
    @SerializedName("amount") val amount: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Vocabulary> {
        override fun createFromParcel(parcel: Parcel): Vocabulary {
            return Vocabulary(parcel)
        }

        override fun newArray(size: Int): Array<Vocabulary?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel writes; the non-null assertions throw if a parcel holds a
     * null string.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }
}
