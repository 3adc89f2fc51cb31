/*
 * Holds one subscription entry that Gson fills from the JSON keys in @SerializedName, and parcels
 * it field by field. The read order in createFromParcel mirrors the write order, with the first
 * three strings required and the last three allowed to be null.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActiveSubscription(
    @SerializedName("subscription_id")
    val subscriptionId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("expire_at_text")
    val expireAtText: String?,
    @SerializedName("remaining_time_text")
    val remainingTimeText: String?,
    @SerializedName("button_label")
    val buttonLabel: String?,
) : Parcelable {

    /**
     * [label] is the expiry text and [action] the button label.
     */
    constructor(id: String, title: String, thumbnail: String, label: String, action: String) :
            this(id, title, thumbnail, label, null, action)

    /**
     * A null expireAtText, remainingTimeText or buttonLabel is written as a null string and read
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriptionId)
        parcel.writeString(title)
        parcel.writeString(thumbnail)
        parcel.writeString(expireAtText)
        parcel.writeString(remainingTimeText)
        parcel.writeString(buttonLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveSubscription> {
        override fun createFromParcel(parcel: Parcel): ActiveSubscription {
            // The !! on the first three reads throws if the parcel holds null there, so those
            // fields must have been written non-null.
            return ActiveSubscription(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActiveSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
