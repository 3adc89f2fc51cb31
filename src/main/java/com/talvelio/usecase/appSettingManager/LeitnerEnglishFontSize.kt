/*
 * Seven Leitner levels whose Float state rises from 13.0 at LEVEL1 to 24.0 at LEVEL7; parcels
 * carry only the level name, and CREATOR maps it back to the constant.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class LeitnerEnglishFontSize(val state: Float) : Parcelable {
    LEVEL1(13.0f),
    LEVEL2(15.0f),
    LEVEL3(16.0f),
    LEVEL4(17.0f),
    LEVEL5(19.0f),
    LEVEL6(22.0f),
    LEVEL7(24.0f);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeitnerEnglishFontSize> {
        override fun createFromParcel(parcel: Parcel): LeitnerEnglishFontSize {
            // For example, "LEVEL4" comes back as LEVEL4 with state 17.0; a name outside LEVEL1 to
            // LEVEL7 makes valueOf throw IllegalArgumentException.
            return LeitnerEnglishFontSize.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeitnerEnglishFontSize?> {
            return arrayOfNulls(size)
        }
    }

}
