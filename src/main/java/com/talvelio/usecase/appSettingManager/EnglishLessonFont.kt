/*
 * Two lesson fonts, each with a lowercase fontName; only the constant name goes into a Parcel, and
 * CREATOR restores the enum, which brings fontName along.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class EnglishLessonFont(val fontName: String) : Parcelable {
    HELVETICA("helvetica"),
    CALIBRI("calibri");

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnglishLessonFont> {
        override fun createFromParcel(parcel: Parcel): EnglishLessonFont {
            // A parcel holding "CALIBRI" yields CALIBRI with fontName "calibri"; the lowercase
            // fontName itself would make valueOf throw, since names match case-sensitively.
            return EnglishLessonFont.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EnglishLessonFont?> {
            return arrayOfNulls(size)
        }
    }

}
