/*
 * Parcelable enum of three constants, each with a Short state. A parcel carries the constant name,
 * and valueOf restores the constant.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ShowHelpState(val state : Short) : Parcelable {
    WHEN_CLICK_ICON (0) , WHEN_LONG_CLICK(1), NEVER(2);

    companion object CREATOR : Parcelable.Creator<ShowHelpState> {
        override fun createFromParcel(parcel: Parcel): ShowHelpState {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShowHelpState?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the name rather than the state means that NEVER round-trips as "NEVER" and
        // regains state 2.
        parcel.writeString(name)
    }
}
