/*
 * Holds a titled list of landing items from JSON and parcels it with explicit null markers,
 * because both the list and its entries may be null. writeToParcel and the Parcel constructor
 * follow the same layout, so a change to one needs the same change to the other.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResultDataLanding(
    @SerializedName("title")
    val title: String,

    @SerializedName("items")
    val items: List<ResultDataLandingItem?>?
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let{
            // A leading 0 means the list itself was null, so no size follows; any other value
            // means a size and then the entries come next.
            if(it==0){
                null
            }else{
                val size=parcel.readInt()
                val list=ArrayList<ResultDataLandingItem?>(size)
                // Each entry carries its own 0/1 flag before its fields; for example, items = [A,
                // null] is written as 1, 2, 1, A's fields, 0.
                repeat(size){
                    list.add(
                        parcel.readInt().let{ r->
                            if (r==0){
                                null
                            }else{
                                ResultDataLandingItem.createFromParcel(parcel)
                            }
                        }
                    )
                }
                list
            }
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        if(items==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach { it ->
                if(it==null){
                    dest.writeInt(0)
                }else{
                    dest.writeInt(1)
                    it.writeToParcel(dest,flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<ResultDataLanding> {
        override fun createFromParcel(parcel: Parcel): ResultDataLanding {
            return ResultDataLanding(parcel)
        }

        override fun newArray(size: Int): Array<ResultDataLanding?> {
            return arrayOfNulls(size)
        }
    }
}
