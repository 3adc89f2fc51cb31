/*
 * Two player fonts whose Short state equals their declaration position, 0 and 1; only the name
 * crosses a Parcel, so state is recovered from the constant.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerFont(val state: Short) : Parcelable {
    TYPE0(0),
    TYPE1(1);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerFont> {
        override fun createFromParcel(parcel: Parcel): PlayerFont {
            // "TYPE1" yields TYPE1 with state 1; an unknown name makes valueOf throw rather than
            // fall back to TYPE0.
            return PlayerFont.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerFont?> {
            return arrayOfNulls(size)
        }
    }
}
