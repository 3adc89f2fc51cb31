/*
 * Holds a titled list of testimonial items read from JSON by the Gson field names, and flattens it
 * into an Android Parcel as the title, then the item count, then each item in turn. The Creator
 * reads these back in that same order.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TestimonialData(
    @SerializedName("title")
    val title: String,
    @SerializedName("items")
    val items: List<TestimonialDataItem>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.talvelio.data.source.remote.responses.TestimonialData> = Creator()
    }

    class Creator : Parcelable.Creator<com.talvelio.data.source.remote.responses.TestimonialData> {
        override fun createFromParcel(parcel: Parcel): com.talvelio.data.source.remote.responses.TestimonialData {
            // A null string at this position makes !! throw, so the title must be the first value
            // written to the parcel.
            val title = parcel.readString()!!
            // This count tells how many item records follow. With 3 items, the parcel holds the
            // title, then 3, then three item records.
            val size = parcel.readInt()
            return TestimonialData(
                title,
                ArrayList<TestimonialDataItem>(size).apply {
                    repeat(size) {
                        add(
                            TestimonialDataItem.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<com.talvelio.data.source.remote.responses.TestimonialData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            writeInt(items.size)
            // Items are written inline with no separator, so reading back depends on each item's
            // Creator consuming exactly its own fields.
            items.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
