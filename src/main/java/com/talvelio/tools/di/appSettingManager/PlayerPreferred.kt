/*
 * Parcelable enum with two constants, VIDEO and AUDIO, each carrying a Short state. It is written
 * and read back by constant name.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerPreferred(val state : Short) : Parcelable {
    VIDEO(0), AUDIO(1);

    companion object CREATOR : Parcelable.Creator<PlayerPreferred> {
        override fun createFromParcel(parcel: Parcel): PlayerPreferred {
            // For example, reading "AUDIO" returns AUDIO with state 1, while a null string fails
            // the !! check.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerPreferred?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

}
