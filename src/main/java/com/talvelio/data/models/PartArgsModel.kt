/*
 * Carries a part's id, title, thumbnail, info flag, part type and reload list between Android
 * components as a Parcelable, with Gson keys for JSON. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order. Any field that is
 * added or moved must change on both sides together. Nested values write themselves and are
 * rebuilt by their own creators.
 */
package com.talvelio.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.PartTypeEnum

data class PartArgsModel(
    @SerializedName("pid")
    val pid:Long,
    @SerializedName("title")
    val title:DualLanguageTextModel,
    @SerializedName("thumbnailUrlModel")
    val thumbnailUrlModel:ThumbnailUrlModel,
    @SerializedName("needShowInfo")
    val needShowInfo:Boolean,
    @SerializedName("partType")
    val partType:PartTypeEnum,
    @SerializedName("isComingBackFromLessonPage")
    val isNeedReloadList: List<NeedReloadModel>
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(pid)
        title.writeToParcel(out, flags)
        thumbnailUrlModel.writeToParcel(out, flags)
        // The Boolean goes out as an Int, 1 for true and 0 for false, and is read back as true for
        // any non-zero value.
        out.writeInt(if (needShowInfo) 1 else 0)
        partType.writeToParcel(out, flags)
        // The list is written length-first, so two entries put 2 in the parcel followed by two
        // records, and the reader sizes MutableList(2) from that count.
        out.writeInt(isNeedReloadList.size)
        isNeedReloadList.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PartArgsModel> {
        override fun createFromParcel(parcel: Parcel): PartArgsModel {
            return PartArgsModel(
                pid = parcel.readLong(),
                title = parcelableCreator<DualLanguageTextModel>().createFromParcel(parcel),
                thumbnailUrlModel = ThumbnailUrlModel.CREATOR.createFromParcel(parcel),
                needShowInfo = parcel.readInt() != 0,
                partType = PartTypeEnum.CREATOR.createFromParcel(parcel),
                isNeedReloadList = MutableList(parcel.readInt()) {
                    parcelableCreator<NeedReloadModel>().createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<PartArgsModel?> {
            return arrayOfNulls(size)
        }
    }
}
