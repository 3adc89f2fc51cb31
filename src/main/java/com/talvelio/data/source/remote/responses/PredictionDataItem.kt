/*
 * One prediction entry with a label, a sublabel, an optional vocabulary and level, and an optional
 * interval, mapped from JSON by Gson and parcelled field by field. The nested vocabulary and level
 * are written through their own writeToParcel and read back through their CREATOR, each behind a
 * 0/1 presence marker.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talvelio.data.responses.Vocabulary

data class PredictionDataItem(
    @SerializedName("label")
    val label: String,
    @SerializedName("sublabel")
    val subLabel: String,
    @SerializedName("vocabulary")
    val vocabulary: Vocabulary?,
    @SerializedName("level")
    val level: Level?,
    @SerializedName("interval")
    val interval: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The order is label, subLabel, vocabulary marker and body, level marker and body, then
     * interval; createFromParcel reads in the same order, so a new field must be added at the same
     * position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(label)
            writeString(subLabel)
            if (vocabulary == null) writeInt(0)
            else {
                writeInt(1)
                vocabulary.writeToParcel(this, flags)
            }
            if (level == null) writeInt(0)
            else {
                writeInt(1)
                level.writeToParcel(this, flags)
            }
            // interval gets no marker because writeString and readString carry null themselves.
            writeString(interval)
        }
    }
    class Creator : Parcelable.Creator<PredictionDataItem> {
        override fun createFromParcel(source: Parcel): PredictionDataItem {
            return source.run {
                val label = readString()
                val subLabel = readString()
                // A marker of 0 means nothing more was written for that field, so the next read
                // moves straight on to the following field.
                val vocabularyState = readInt()
                val vocabulary =
                    if (vocabularyState == 0) null
                    else Vocabulary.CREATOR.createFromParcel(this)
                val levelState = readInt()
                val level =
                    if (levelState == 0) null
                    else Level.CREATOR.createFromParcel(this)
                val interval = readString()
                // label and subLabel are non-null in the type, so !! throws if the parcel returned
                // null for either.
                PredictionDataItem(label!!, subLabel!!, vocabulary, level,interval)
            }
        }
        override fun newArray(size: Int): Array<PredictionDataItem?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PredictionDataItem> = Creator()
    }
}
