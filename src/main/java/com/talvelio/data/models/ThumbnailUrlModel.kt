/*
 * Holds square, tall and wide thumbnail URLs read from JSON and implements Parcelable by hand.
 */
package com.talvelio.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ThumbnailUrlModel(
    @SerializedName("square") val square: String,
    @SerializedName("tall") val tall: String,
    @SerializedName("wide") val wide: String,
) : Parcelable {

    override fun describeContents(): Int = 0
    /**
     * The write order must match the read order in createFromParcel: square, tall, wide.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(square)
        dest.writeString(tall)
        dest.writeString(wide)
    }

    class Creator : Parcelable.Creator<ThumbnailUrlModel> {
        override fun createFromParcel(parcel: Parcel): ThumbnailUrlModel {
            // Reads in the same order as written; a null string throws here because all three
            // fields are non-null.
            return ThumbnailUrlModel(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ThumbnailUrlModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, where Android looks for it to rebuild the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailUrlModel> = Creator()
    }

}
