/*
 * Parcelable enum with a Short state on each constant. It is parceled by constant name and
 * restored with valueOf.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerFont(val state : Short) : Parcelable{
    TYPE0(0), TYPE1(1);

    companion object CREATOR : Parcelable.Creator<PlayerFont> {
        override fun createFromParcel(parcel: Parcel): PlayerFont {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PlayerFont?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The state is not written. TYPE1 travels as "TYPE1" and regains state 1 on the reading side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

}
