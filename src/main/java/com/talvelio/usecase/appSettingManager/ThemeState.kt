/*
 * Four theme choices with Short state 0 to 3 in declaration order, written to a Parcel as the
 * constant name and read back through valueOf.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ThemeState(val state: Short) : Parcelable {
    LIGHT(0),
    DARK(1),
    STRAW(2),
    AUTO(3);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThemeState> {
        override fun createFromParcel(parcel: Parcel): ThemeState {
            // "STRAW" restores STRAW with state 2; adding a constant needs no change here, but
            // renaming one breaks older parcels.
            return ThemeState.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ThemeState?> {
            return arrayOfNulls(size)
        }
    }
}
