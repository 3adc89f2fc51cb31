/*
 * Parcelable enum of two constants, each with a fontName. Only the constant name travels through
 * the parcel.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class FarsiLessonFont(val fontName : String) : Parcelable {
    IRAN_SANS("iran_sans"),NAZANIN("nazanin");

    companion object CREATOR : Parcelable.Creator<FarsiLessonFont> {
        override fun createFromParcel(parcel: Parcel): FarsiLessonFont {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FarsiLessonFont?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, NAZANIN is written as "NAZANIN", and reading it back restores fontName
        // "nazanin".
        parcel.writeString(name)
    }
}
