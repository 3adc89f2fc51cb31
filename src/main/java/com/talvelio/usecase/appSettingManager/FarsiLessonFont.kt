/*
 * Two Farsi lesson fonts, each tied to a lowercase fontName, parcelled by constant name and read
 * back with valueOf, so fontName is never stored separately.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class FarsiLessonFont(val fontName: String) : Parcelable {
    IRAN_SANS("iran_sans"),
    NAZANIN("nazanin");

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FarsiLessonFont> {
        override fun createFromParcel(parcel: Parcel): FarsiLessonFont {
            // "IRAN_SANS" restores IRAN_SANS with fontName "iran_sans"; passing "iran_sans"
            // instead would throw, because valueOf needs the exact constant name.
            return FarsiLessonFont.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FarsiLessonFont?> {
            return arrayOfNulls(size)
        }
    }

}
