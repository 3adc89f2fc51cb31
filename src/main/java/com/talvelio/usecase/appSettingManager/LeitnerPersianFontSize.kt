/*
 * Seven Leitner levels for Persian text, state rising from 12.0 to 23.0; each is written to a
 * Parcel by name and restored through valueOf, so state is never parcelled.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class LeitnerPersianFontSize(val state: Float) : Parcelable {
    LEVEL1(12.0f),
    LEVEL2(14.0f),
    LEVEL3(15.0f),
    LEVEL4(16.0f),
    LEVEL5(18.0f),
    LEVEL6(21.0f),
    LEVEL7(23.0f);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeitnerPersianFontSize> {
        override fun createFromParcel(parcel: Parcel): LeitnerPersianFontSize {
            // "LEVEL5" restores LEVEL5 with state 18.0; renaming a level breaks reading any parcel
            // that holds the old name.
            return LeitnerPersianFontSize.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeitnerPersianFontSize?> {
            return arrayOfNulls(size)
        }
    }

}
