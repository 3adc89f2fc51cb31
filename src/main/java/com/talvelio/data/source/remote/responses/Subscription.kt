/*
 * Holds one subscription parsed by Gson and lets Android pass it between components as a
 * Parcelable. writeToParcel writes id, title, descriptions and thumbnail, then a count followed by
 * each Variation. createFromParcel reads these back in the same order, so the two methods must
 * change together.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.responses.Variation

data class Subscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("descriptions")
    val descriptions: List<String>,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("variations")
    val variations: List<Variation>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            // Each !! throws if that value was written as null. That can happen when Gson leaves a
            // non-null Kotlin property null because the JSON lacked the field.
            return Subscription(
                parcel.readString()!!, parcel.readString()!!,
                parcel.createStringArrayList()!!, parcel.readString()!!,
                mutableListOf<Variation>().apply {
                    // This Int is the count that writeToParcel wrote before the Variation records.
                    // A count of 0 yields an empty list, and each Variation reader must consume
                    // exactly what its writer emitted.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Variation.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeStringList(descriptions)
        dest.writeString(thumbnail)
        dest.writeInt(variations.size)
        variations.forEach {
            it.writeToParcel(dest, flags)
        }
    }
}
