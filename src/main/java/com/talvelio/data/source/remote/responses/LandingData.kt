/*
 * Holds the landing-page payload that Gson fills from the JSON keys in the annotations, and
 * carries it between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order and puts an int presence flag before each of the two nullable sections.
 * Creator.createFromParcel reads them back in that same order and hands each nested section to
 * that type's own CREATOR.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LandingData(
    @SerializedName("draw_order")
    var drawOrder: List<String>,

    @SerializedName("header_data")
    val headerData: HeaderData,

    @SerializedName("result_data")
    val resultDataLanding: ResultDataLanding?,

    @SerializedName("prediction_data")
    val predictionData: PredictionData?,

    @SerializedName("explanation_data")
    val explanationData: ExplanationData,

    @SerializedName("purchase_data")
    val purchaseData: PurchaseData,

    @SerializedName("testimonial_data")
    val testimonialData: TestimonialData,

    @SerializedName("support_data")
    val supportData: SupportData
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LandingData> = Creator()
    }

    class Creator : Parcelable.Creator<LandingData> {
        override fun createFromParcel(parcel: Parcel): LandingData {
            // Each read must mirror writeToParcel step for step, because reordering either side
            // shifts every later read.
            return LandingData(
                parcel.createStringArrayList()!!,
                HeaderData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ResultDataLanding.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PredictionData.CREATOR.createFromParcel(parcel),
                ExplanationData.CREATOR.createFromParcel(parcel),
                PurchaseData.CREATOR.createFromParcel(parcel),
                TestimonialData.CREATOR.createFromParcel(parcel),
                SupportData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LandingData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(drawOrder)
        headerData.writeToParcel(parcel, flags)
        // Flag 0 means absent and 1 means present, matching the readInt() == 0 checks in
        // createFromParcel, so a null resultDataLanding writes only 0 and no body.
        if (resultDataLanding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            resultDataLanding.writeToParcel(parcel, flags)
        }
        if (predictionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            predictionData.writeToParcel(parcel, flags)
        }
        explanationData.writeToParcel(parcel, flags)
        purchaseData.writeToParcel(parcel, flags)
        testimonialData.writeToParcel(parcel, flags)
        supportData.writeToParcel(parcel, flags)
    }
}
