/*
 * Server choice carrying a numeric state code, parcelled by its constant name.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ServerState(val state: Short) : Parcelable {
    AUTO(0),
    SERVER1(1),
    SERVER2(2);


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the name rather than state or ordinal, so SERVER1 is written as "SERVER1".
        dest.writeString(this.name)
    }

    class Creator : Parcelable.Creator<ServerState> {
        override fun createFromParcel(parcel: Parcel): ServerState {
            // An unmatched name makes valueOf throw IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ServerState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerState> = Creator()
    }
}
