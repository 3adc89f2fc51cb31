/*
 * Three-value Parcelable enum without extra fields. A parcel holds the constant name, which
 * valueOf turns back into the constant.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class TranslateVisualMode : Parcelable {
    JUST_TRANSLATION , MIX , NO_TRANSLATION;

    companion object CREATOR : Parcelable.Creator<TranslateVisualMode> {
        override fun createFromParcel(parcel: Parcel): TranslateVisualMode {
            // A null string fails the !! check, and any name other than the three constants makes
            // valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TranslateVisualMode?> {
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
