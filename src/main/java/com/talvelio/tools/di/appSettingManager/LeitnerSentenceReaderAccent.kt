/*
 * Parcelable enum that holds a Short state and a code on each constant. It is written to a parcel
 * by name and rebuilt with valueOf.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable

enum class LeitnerSentenceReaderAccent(val state: Short,val code : String) : Parcelable {
    AMERICAN(0,"us"),BRITISH(1,"uk");

    companion object CREATOR : Parcelable.Creator<LeitnerSentenceReaderAccent> {
        override fun createFromParcel(parcel: Parcel): LeitnerSentenceReaderAccent {
            // For example, reading "AMERICAN" yields state 0 and code "us", both taken from the
            // constant itself.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeitnerSentenceReaderAccent?> {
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
