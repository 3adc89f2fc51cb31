/*
 * Makes the two-value enum Parcelable by writing only the constant's name string, which CREATOR
 * turns back into a constant with valueOf. So renaming a constant changes what is written and what
 * can be read back.
 */
package com.talvelio.data.enums

import android.os.Parcel
import android.os.Parcelable

enum class PartTypeEnum:Parcelable{
    PARENT,
    CHILD;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PartTypeEnum> {
        override fun createFromParcel(parcel: Parcel): PartTypeEnum {
            // A null string fails at !!, and a name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            return PartTypeEnum.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PartTypeEnum?> {
            return arrayOfNulls(size)
        }
    }
}
