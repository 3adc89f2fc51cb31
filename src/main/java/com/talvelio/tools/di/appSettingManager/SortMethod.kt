/*
 * Parcelable enum of four constants with Int states 0 to 3. It travels through a parcel by
 * constant name only.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class SortMethod(val state : Int) : Parcelable {

    NONE(0),LAST_VISIT(1),DIFFICULTY_ASC(2),DIFFICULTY_DSC(3);

    companion object CREATOR : Parcelable.Creator<SortMethod> {
        override fun createFromParcel(parcel: Parcel): SortMethod {
            // For example, "DIFFICULTY_DSC" returns the constant with state 3, and a null or
            // unknown string throws.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SortMethod?> {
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
