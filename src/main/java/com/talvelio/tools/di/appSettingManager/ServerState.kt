/*
 * Parcelable enum of three constants, each with a Short state from 0 to 2. It is parceled by
 * constant name.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class ServerState(val state : Short) : Parcelable {
    AUTO(0) , SERVER1(1) , SERVER2(2);

    companion object CREATOR : Parcelable.Creator<ServerState> {
        override fun createFromParcel(parcel: Parcel): ServerState {
            // For example, "SERVER2" restores SERVER2 with state 2, while a name not among the
            // three throws IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ServerState?> {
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
