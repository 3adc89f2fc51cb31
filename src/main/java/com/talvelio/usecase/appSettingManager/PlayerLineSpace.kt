/*
 * Four line-spacing steps with Float state rising 2.0, 2.5, 3.2, 4.0; the Parcel form is just the
 * constant name, turned back into the enum by CREATOR.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class PlayerLineSpace(val state: Float) : Parcelable {
    LITTLE(2.0f),
    MEDIUM(2.5f),
    BIG(3.2f),
    VERY_BIG(4.0f);

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerLineSpace> {
        override fun createFromParcel(parcel: Parcel): PlayerLineSpace {
            return PlayerLineSpace.valueOf(parcel.readString()!!)
        }

        /**
         * Creates a typed array of the requested size with every slot null, for the Parcel code to
         * fill.
         */
        override fun newArray(size: Int): Array<PlayerLineSpace?> {
            return arrayOfNulls(size)
        }
    }
}
