/*
 * Defines four request states that can cross an Android Parcel: writeToParcel stores the
 * constant's name, and CREATOR restores it with valueOf.
 */
package com.talvelio.data.enums

import android.os.Parcel
import android.os.Parcelable

enum class WordsRequestResultEnum : Parcelable {
    NONE,
    EXIST,
    NOT_EXIST,
    DURING_PROCESS;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<WordsRequestResultEnum> {
        override fun createFromParcel(parcel: Parcel): WordsRequestResultEnum {
            // valueOf throws if the name matches no constant, and the !! throws if the parcel
            // holds null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WordsRequestResultEnum?> {
            return arrayOfNulls(size)
        }
    }
}
