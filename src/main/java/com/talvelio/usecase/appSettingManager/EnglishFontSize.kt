/*
 * Seven size steps, each carrying a Float in state that rises from 12.0 to 47.0 in declaration
 * order; a Parcel holds only the name, so state is taken from the constant when read back.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class EnglishFontSize(val state: Float) : Parcelable {
    VERY_LITTLE(12.0f),
    LITTLE(14.0f),
    MEDIUM(16.0f),
    LITTLE_BIG(19.0f),
    BIG(22.0f),
    VERY_BIG(25.0f),
    EXTRA_BIG(47.0f);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnglishFontSize> {
        override fun createFromParcel(parcel: Parcel): EnglishFontSize {
            // Reading "MEDIUM" returns the constant whose state is 16.0, even if that value was
            // edited after the parcel was written.
            return EnglishFontSize.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EnglishFontSize?> {
            return arrayOfNulls(size)
        }
    }
}
