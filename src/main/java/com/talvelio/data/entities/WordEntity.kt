/*
 * Holds a word's id, type, text and definition, read from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.talvelio.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WordEntity(
    @SerializedName("id") val id:Long,
    @SerializedName("type") val type:Int,
    @SerializedName("text") var text:String,
    @SerializedName("definition") var definition:String
):Parcelable{


    /**
     * Reads a long, an int and then two strings, matching the order in writeToParcel; a null
     * string in the parcel throws on the non-null assertion.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(id)
        writeInt(type)
        writeString(text)
        writeString(definition)
    }

    override fun describeContents(): Int  = 0

    companion object CREATOR : Parcelable.Creator<WordEntity> {
        override fun createFromParcel(parcel: Parcel): WordEntity {
            return WordEntity(parcel)
        }

        override fun newArray(size: Int): Array<WordEntity?> {
            return arrayOfNulls(size)
        }
    }
}
