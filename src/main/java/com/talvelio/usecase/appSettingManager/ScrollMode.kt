/*
 * Three scroll modes with no extra data; each travels through a Parcel as its name and is rebuilt
 * with valueOf, so renaming a mode breaks older parcels.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ScrollMode : Parcelable {
    KEEP_IN_CENTER,
    KEEP_IN_SCREEN,
    OFF;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScrollMode> {
        override fun createFromParcel(parcel: Parcel): ScrollMode {
            // !! throws on a null string, and valueOf throws on any name other than the three
            // declared ones.
            return ScrollMode.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScrollMode?> {
            return arrayOfNulls(size)
        }
    }

}
