/*
 * Carries a word's text and its list of definition entries through a Parcel. It writes the entry
 * count, then each entry, then the word text, and reads them back in that same order.
 */
package com.talvelio.data.models

import android.os.Parcel
import android.os.Parcelable

data class DefinitionDetailsListModel(

    val list: List<DefinitionDetailsModel>,

    var wordText: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefinitionDetailsListModel> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel: count, entries, then wordText. Changing
     * either side alone misreads the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = this.list
        dest.writeInt(list.size)
        list.forEach {

            it.writeToParcel(dest, flags)
        }
        dest.writeString(this.wordText)
    }

    class Creator : Parcelable.Creator<DefinitionDetailsListModel> {
        override fun createFromParcel(parcel: Parcel): DefinitionDetailsListModel {
            val readInt = parcel.readInt()
            val arrayList = ArrayList<DefinitionDetailsModel>(readInt)
            var index = 0
            while (index < readInt) {
                // Each entry reads its own two strings, so the loop must run exactly the written
                // count.
                arrayList.add(DefinitionDetailsModel.CREATOR.createFromParcel(parcel))
                index += 1
            }
            // The word text comes after all the entries; a null string here throws.
            return DefinitionDetailsListModel(arrayList, parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<DefinitionDetailsListModel?> {
            return arrayOfNulls(i)
        }
    }
}
