/*
 * Six-step Parcelable enum with a Float state on each constant. Only the constant name is
 * parceled.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerFontSize(val state: Float) : Parcelable {
    VERY_LITTLE(0.7f),
    LITTLE(0.85f),
    MEDIUM(1f),
    LITTLE_BIG(1.5f),
    BIG(2f),
    VERY_BIG(3f);

    companion object CREATOR : Parcelable.Creator<PlayerFontSize> {
        override fun createFromParcel(parcel: Parcel): PlayerFontSize {
            // For example, "LITTLE_BIG" becomes LITTLE_BIG with state 1.5f, while a null or
            // unknown string throws instead.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerFontSize?> {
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
