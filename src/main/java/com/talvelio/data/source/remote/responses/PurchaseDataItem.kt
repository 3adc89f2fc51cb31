/*
 * Holds a purchase entry that Gson fills from the JSON keys in the SerializedName annotations, and
 * copies it through an Android Parcel. writeToParcel and the Parcel constructor must use one
 * order: title, descriptions, id, a variation count, then each variation; CREATOR is the entry
 * point the platform uses to rebuild instances.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.responses.Variation

data class PurchaseDataItem(
    @SerializedName("title")
    val title: String,

    @SerializedName("descriptions")
    val descriptions: List<String>,

    @SerializedName("id")
    val id: String,

    @SerializedName("variations")
    val variations: ArrayList<Variation>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            val list = ArrayList<Variation>(size)
            repeat(size) {
                list.add(parcel.readParcelable<Variation>(PurchaseDataItem::class.java.classLoader)!!)
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(descriptions)
        parcel.writeString(id)
        parcel.writeInt(variations.size)
        variations.forEach { parcel.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseDataItem> {
        override fun createFromParcel(parcel: Parcel): PurchaseDataItem {
            return PurchaseDataItem(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
