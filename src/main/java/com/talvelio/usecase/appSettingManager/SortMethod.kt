/*
 * Four sort choices carrying an Int state from 0 to 3 that matches their declaration position; a
 * Parcel stores the name, and CREATOR rebuilds the constant.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class SortMethod(val state: Int) : Parcelable {
    NONE(0),
    LAST_VISIT(1),
    DIFFICULTY_ASC(2),
    DIFFICULTY_DSC(3);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortMethod> {
        override fun createFromParcel(parcel: Parcel): SortMethod {
            // "DIFFICULTY_DSC" restores DIFFICULTY_DSC with state 3; a missing or unknown name
            // throws instead of falling back to NONE.
            return SortMethod.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SortMethod?> {
            return arrayOfNulls(size)
        }
    }

}
