/*
 * Holds one purchasable variation, filled by Gson from JSON and passed between Android components
 * as a Parcelable. The constructor fields go into the parcel through writeToParcel and come back
 * through the Parcel constructor, in one fixed order, with booleans stored as 1 or 0 ints. The
 * mutable properties declared in the class body are not written to the parcel. They also take no
 * part in the data class equals, hashCode or copy.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Variation(

	@field:SerializedName("id")
	val id: String,

	@field:SerializedName("title")
	val title: String,

	@field:SerializedName("front_title")
	val frontTitle: String,

	@field:SerializedName("strikethrough_title")
	val strikethroughTitle: String?,

	@field:SerializedName("subtitle")
	val subtitle: String,

	@field:SerializedName("default")
	val default: Boolean,

	@field:SerializedName("ribon_text")
	val ribbonText: String? = null,

	@field:SerializedName("price")
	val priceDroppedThousands: Double,

	@field:SerializedName("subscription_duration")
	val subscriptionDuration: Long,

	@field:SerializedName("selected")
	var selected: Boolean = false,

	@field:SerializedName("index")
	var index: Int = 0,

	@field:SerializedName("remaining_time_text")
	var remainingTimeText: String? = "",

	@field:SerializedName("expire_at_text")
	var expireAtText: String? = "",

    ) : Parcelable {
    /**
     * Computed on each read and never stored: a price of 12.5 gives 125000.0.
     */
    val rialPrice: Double
        get() {
            return priceDroppedThousands * 10000
        }
	/**
	 * This and the next four properties sit outside the constructor. A Variation rebuilt from a
	 * parcel starts them at these initial values, and equals() ignores them.
	 */
	var subscriptionId: String? = ""
	var subscriptionTitle: String = ""
	var thumbnail: String? = null
	var isLifetime: Boolean = false
	var purchaseFlowVariant: String? = null

    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field. The !! on id, title, frontTitle and subtitle throws if the parcel
     * holds null there.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(frontTitle)
        parcel.writeString(strikethroughTitle)
        parcel.writeString(subtitle)
        parcel.writeInt(if (default) 1 else 0)
        parcel.writeString(ribbonText)
        parcel.writeDouble(priceDroppedThousands)
        parcel.writeLong(subscriptionDuration)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(index)
        parcel.writeString(remainingTimeText)
        parcel.writeString(expireAtText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Variation> {
        override fun createFromParcel(parcel: Parcel): Variation {
            return Variation(parcel)
        }

        override fun newArray(size: Int): Array<Variation?> {
            return arrayOfNulls(size)
        }
    }

}
