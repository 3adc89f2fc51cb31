/*
 * Parcelable enum whose constants each carry a code string. Only the constant name is parceled,
 * and the code is restored from the matching constant.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class DefaultPronunciation(val code : String) : Parcelable {
    AMERICAN("us"),BRITISH("uk");

    companion object CREATOR : Parcelable.Creator<DefaultPronunciation> {
        override fun createFromParcel(parcel: Parcel): DefaultPronunciation {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DefaultPronunciation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, BRITISH writes "BRITISH", and reading it back yields code "uk".
        parcel.writeString(name)
    }
}
