/*
 * Holds a title and an optional list of prediction items, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must use
 * the same field order, and int markers record where a value is null, so the two must always be
 * changed together.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PredictionData(
    @SerializedName("title")
    val title: String,
    @SerializedName("items")
    val items: List<PredictionDataItem?>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Writes the title, then 0 for a null list, or 1 followed by the size and each entry; each
     * entry is 0 if null, else 1 followed by the item's own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            if (items == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(items.size)
                items.forEach {
                    // The marker for each entry keeps null entries in place, so the list [a, null]
                    // is written as 1, 2, 1, a's fields, 0.
                    if (it == null) writeInt(0)
                    else {
                        writeInt(1)
                        it.writeToParcel(dest, flags)
                    }
                }
            }
        }
    }
    class Creator : Parcelable.Creator<PredictionData> {
        override fun createFromParcel(parcel: Parcel): PredictionData {
            return parcel.run {
                val title = readString()
                val nullState = readInt()
                // Reads follow the write order exactly, and title!! throws if the parcel returned
                // a null string.
                return@run if (nullState == 0) PredictionData(title!!, null)
                else {
                    val itemsCount = readInt()
                    val items = mutableListOf<PredictionDataItem?>()
                    // A size of 0 gives an empty list, which stays distinct from a null list
                    // because the outer marker was 1.
                    repeat(itemsCount) {
                        val itemNullState = readInt()
                        val item =
                            if (itemNullState == 0) null
                            else PredictionDataItem.CREATOR.createFromParcel(parcel)
                        items.add(item)
                    }
                    PredictionData(title!!, items)
                }
            }
        }
        override fun newArray(size: Int): Array<PredictionData?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PredictionData> = Creator()
    }
}
