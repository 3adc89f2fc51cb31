/*
 * Chooses between video and audio, with Short state 0 and 1 in declaration order; it is written to
 * a Parcel by name and read back with valueOf.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerPreferred(val state: Short) : Parcelable {
    VIDEO(0),
    AUDIO(1);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerPreferred> {
        override fun createFromParcel(parcel: Parcel): PlayerPreferred {
            // "AUDIO" restores AUDIO with state 1; the stored Short is never consulted while
            // reading.
            return PlayerPreferred.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerPreferred?> {
            return arrayOfNulls(size)
        }
    }
}
