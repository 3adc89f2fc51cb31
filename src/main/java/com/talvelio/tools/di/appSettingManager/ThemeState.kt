/*
 * Parcelable enum of four constants, each with a Short state. It is written by name and rebuilt
 * through valueOf.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ThemeState(val state : Short) : Parcelable {
    LIGHT(0) , DARK(1), STRAW(2) ,AUTO(3);

    companion object CREATOR : Parcelable.Creator<ThemeState> {
        override fun createFromParcel(parcel: Parcel): ThemeState {
            // For example, "STRAW" yields STRAW with state 2, while a name that matches no
            // constant throws IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ThemeState?> {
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
