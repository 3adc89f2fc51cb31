/*
 * Two-value enum that goes into a parcel as its constant name and comes back through valueOf, so
 * the writer and the reader must use the same names.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class DefaultDefinition : Parcelable {
    PERSIAN, ENGLISH;

    companion object CREATOR : Parcelable.Creator<DefaultDefinition> {
        override fun createFromParcel(parcel: Parcel): DefaultDefinition {
            // Throws if the string is null or matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DefaultDefinition?> {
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
