/*
 * Holds one vocabulary entry with a rank, a word, a frequency count and a selected flag, filled by
 * Gson and passed between Android components as a Parcelable.
 */
package com.talvelio.data.responses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VocabData(

	@field:SerializedName("rank")
	val rank: Int,

	@field:SerializedName("word")
	val word: String,

	@field:SerializedName("freq")
	val freq: Long,

	@field:SerializedName("answer")
	var selected: Boolean = false,
) : Parcelable {
	/**
	 * Reads rank, word, freq and selected in the order writeToParcel writes them, and turns the
	 * stored int back into a Boolean by comparing it with 0. In JSON, selected comes from the key
	 * answer.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString()!!,
		parcel.readLong(),
		parcel.readInt() != 0
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(rank)
		parcel.writeString(word)
		parcel.writeLong(freq)
		parcel.writeInt(if (selected) 1 else 0)
	}

	override fun describeContents(): Int {
	    return 0
	}

	companion object CREATOR : Parcelable.Creator<VocabData> {
		override fun createFromParcel(parcel: Parcel): VocabData {
	        return VocabData(parcel)
	    }

		override fun newArray(size: Int): Array<VocabData?> {
	        return arrayOfNulls(size)
	    }
	}

}
