package com.talvelio.data.source.local.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson maps fields by these serialized names, so renaming a property keeps the JSON keys.
 */
data class WordEntity(
    @SerializedName("id")
    val id: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("text")
    var text: String,
    @SerializedName("definition")
    var definition: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordEntity> = object : Parcelable.Creator<WordEntity> {
            override fun createFromParcel(parcel: Parcel): WordEntity {
                // Reads must follow writeToParcel's order exactly: long, int, then text and
                // definition.
                val id = parcel.readLong()
                val type = parcel.readInt()
                // The !! relies on writeToParcel only writing the non-null text and definition.
                val text = parcel.readString()!!
                val definition = parcel.readString()!!
                return WordEntity(id, type, text, definition)
            }

            override fun newArray(size: Int): Array<WordEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this write order in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeInt(this.type)
        dest.writeString(this.text)
        dest.writeString(this.definition)
    }
}
