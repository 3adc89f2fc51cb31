/*
 * Carries one product entry that Gson fills from the JSON keys named in @SerializedName, and
 * flattens it into a Parcel so it can pass between Android components; writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActiveProduct(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("purchasable")
    val purchasable: Boolean,
    @SerializedName("button_label")
    val buttonLabel: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(thumbnail)
        // Parcel gets no boolean slot here, so purchasable goes out as 1 or 0 and reads back as
        // true for any nonzero int.
        parcel.writeInt(if (purchasable) 1 else 0)
        parcel.writeString(buttonLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the platform
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ActiveProduct> {
        override fun createFromParcel(parcel: Parcel): ActiveProduct {
            return ActiveProduct(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActiveProduct?> {
            return arrayOfNulls(size)
        }
    }
}
