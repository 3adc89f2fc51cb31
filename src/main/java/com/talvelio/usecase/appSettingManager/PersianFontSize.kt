/*
 * Seven Persian size steps whose Float state climbs from 12.0 to 40.0 in declaration order,
 * parcelled by constant name and rebuilt with valueOf on read.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PersianFontSize(val state: Float) : Parcelable {
    VERY_LITTLE(12.0f),
    LITTLE(14.0f),
    MEDIUM(15.0f),
    LITTLE_BIG(18.0f),
    BIG(21.0f),
    VERY_BIG(24.0f),
    EXTRA_BIG(40.0f);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersianFontSize> {
        override fun createFromParcel(parcel: Parcel): PersianFontSize {
            // "BIG" reads back as BIG with state 21.0; a null string fails at !! before valueOf
            // runs.
            return PersianFontSize.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PersianFontSize?> {
            return arrayOfNulls(size)
        }
    }

}
