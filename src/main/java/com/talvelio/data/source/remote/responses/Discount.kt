/*
 * Carries a coupon, its percent and two optional texts, read by Gson and written to Android
 * Parcels. writeToParcel and the Parcel constructor share one field order: coupon, percent,
 * remaining time text, expire text. Changing one without the other misreads values.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Discount(
    @SerializedName("coupon")
    val coupon: String,
    @SerializedName("percent")
    val percent: Long,
    @SerializedName("remaining_time_text")
    var remainingTimeText: String? = "",
    @SerializedName("expire_at_text")
    val expireAtText: String? = ""
) : Parcelable {
    /**
     * readString() can return null, and the !! makes a parcel with a missing coupon throw instead.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coupon)
        parcel.writeLong(percent)
        parcel.writeString(remainingTimeText)
        parcel.writeString(expireAtText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Discount> {
            override fun createFromParcel(parcel: Parcel): Discount {
                return Discount(parcel)
            }

            override fun newArray(size: Int): Array<Discount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
