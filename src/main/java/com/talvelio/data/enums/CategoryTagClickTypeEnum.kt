/*
 * Single-constant enum made Parcelable by writing its name as a string and rebuilding it with
 * valueOf on read.
 */
package com.talvelio.data.enums

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

enum class CategoryTagClickTypeEnum : Parcelable {
    OPEN_PART;

    @SuppressLint("ParcelClassLoader")
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryTagClickTypeEnum> {
            override fun createFromParcel(parcel: Parcel) =
                CategoryTagClickTypeEnum.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<CategoryTagClickTypeEnum>(size)
        }
    }

    override fun describeContents() = 0

    @SuppressLint("ParcelClassLoader")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
