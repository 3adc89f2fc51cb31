/*
 * Three help-display options whose Short state runs 0 to 2 in declaration order; parcelled by name
 * only, so state always comes from the restored constant.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ShowHelpState(val state: Short) : Parcelable {
    WHEN_CLICK_ICON(0),
    WHEN_LONG_CLICK(1),
    NEVER(2);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowHelpState> {
        override fun createFromParcel(parcel: Parcel): ShowHelpState {
            // "NEVER" comes back as NEVER with state 2; the numeric state cannot be used to look
            // up a constant here.
            return ShowHelpState.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShowHelpState?> {
            return arrayOfNulls(size)
        }
    }
}
