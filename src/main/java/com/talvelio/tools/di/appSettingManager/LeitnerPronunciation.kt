/*
 * Two pronunciation choices, each with a short code, that cross a Parcel as the constant's name
 * and are read back with valueOf.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class LeitnerPronunciation(val code: String) : Parcelable {
    AMERICAN("us"), BRITISH("uk");
    companion object CREATOR : Parcelable.Creator<LeitnerPronunciation> {
        override fun createFromParcel(parcel: Parcel): LeitnerPronunciation {
            // Throws if the parcel holds null or a name that matches no constant.
            return LeitnerPronunciation.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeitnerPronunciation?> {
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
