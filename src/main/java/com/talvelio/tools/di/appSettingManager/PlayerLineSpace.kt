/*
 * Four-value Parcelable enum with a Float state on each constant. It travels through a parcel by
 * constant name alone.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerLineSpace(val state : Float) : Parcelable{
    LITTLE(0.85f),
    MEDIUM(1f),
    BIG(1.5f),
    VERY_BIG(2f);

    companion object CREATOR : Parcelable.Creator<PlayerLineSpace> {
        override fun createFromParcel(parcel: Parcel): PlayerLineSpace {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerLineSpace?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The state is not stored, so BIG written here comes back as BIG with its 1.5f state taken
        // from the constant.
        parcel.writeString(name)
    }
}
