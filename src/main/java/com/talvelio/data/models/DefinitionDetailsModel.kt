/*
 * Pairs a definition with its example sentence. Gson maps the pair from JSON by field name, and it
 * is passed between components as a Parcel of two strings.
 */
package com.talvelio.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DefinitionDetailsModel(
    @SerializedName("definition")

    var definition: String,
    @SerializedName("example")

    var example: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefinitionDetailsModel> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.definition)
        dest.writeString(this.example)
    }

    class Creator : Parcelable.Creator<DefinitionDetailsModel> {
        override fun createFromParcel(parcel: Parcel): DefinitionDetailsModel {
            // Reads definition first, then example, matching the write order. Kotlin evaluates
            // arguments left to right, so swapping them would swap the fields. A null string
            // throws.
            return DefinitionDetailsModel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<DefinitionDetailsModel?> {
            return arrayOfNulls(i)
        }
    }
}
