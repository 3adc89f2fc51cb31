/*
 * Three-value Parcelable enum with no extra fields. A parcel holds just the constant name, and
 * valueOf restores it.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ScrollMode : Parcelable {
    KEEP_IN_CENTER, KEEP_IN_SCREEN, OFF;

    companion object CREATOR : Parcelable.Creator<ScrollMode> {
        override fun createFromParcel(parcel: Parcel): ScrollMode {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ScrollMode?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero marks that the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
