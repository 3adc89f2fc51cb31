/*
 * Pairs each pronunciation choice with a short code string and parcels it by constant name only,
 * so code is never written and comes back from the restored constant.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class DefaultPronunciation(val code: String) : Parcelable {
    AMERICAN("us"),
    BRITISH("uk");

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultPronunciation> {
        override fun createFromParcel(parcel: Parcel): DefaultPronunciation {
            // valueOf throws on an unknown name and !! throws on a null string; reordering
            // constants is harmless because ordinals are never written.
            return DefaultPronunciation.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DefaultPronunciation?> {
            return arrayOfNulls(size)
        }
    }

}
