/*
 * Parcelable enum that pairs each constant with a fontName. Parcels hold the constant name, not
 * the fontName.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class EnglishLessonFont(val fontName : String) : Parcelable {
    HELVETICA("helvetica"),CALIBRI("calibri");

    companion object CREATOR : Parcelable.Creator<EnglishLessonFont> {
        override fun createFromParcel(parcel: Parcel): EnglishLessonFont {
            // A null string fails the !! check, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EnglishLessonFont?> {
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
