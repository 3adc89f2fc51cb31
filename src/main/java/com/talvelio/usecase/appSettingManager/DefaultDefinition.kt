/*
 * Two-valued setting that crosses Parcel boundaries by constant name: writeToParcel stores name,
 * and CREATOR turns that string back into the same constant with valueOf.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class DefaultDefinition : Parcelable {
    ENGLISH,
    PERSIAN;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the enum the static CREATOR field that Parcel reading
     * looks up; without that name, unparceling fails.
     */
    companion object CREATOR : Parcelable.Creator<DefaultDefinition> {
        override fun createFromParcel(parcel: Parcel): DefaultDefinition {
            return DefaultDefinition.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DefaultDefinition?> {
            return arrayOfNulls(size)
        }
    }

}
