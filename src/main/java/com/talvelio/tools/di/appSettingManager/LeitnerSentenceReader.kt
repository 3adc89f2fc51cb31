/*
 * Four ways of reading a sentence aloud, each with a numeric state, that cross a Parcel as the
 * constant's name.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class LeitnerSentenceReader(val state: Short) : Parcelable {
    JUST_PLAY_FILE(0),
    ASK_IF_FILE_NOT_FOUND(1),
    PLAY_FILE_OTHERWISE_TTS(2),
    JUST_PLAY_TTS(3);

    companion object CREATOR : Parcelable.Creator<LeitnerSentenceReader> {
        override fun createFromParcel(parcel: Parcel): LeitnerSentenceReader {
            return LeitnerSentenceReader.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeitnerSentenceReader?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The name is written rather than state, so createFromParcel's valueOf needs matching
        // constant names on both sides and the numeric state is never written.
        parcel.writeString(name)
    }
}
