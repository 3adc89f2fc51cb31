/*
 * Holds parsed landing sections and the order to draw them, and carries them between Android
 * components as a Parcelable. Gson fills it from JSON. writeToParcel lays down the draw order and
 * then each section inline. The Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence.
 */
package com.talvelio.data.responses

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.ExplanationData
import com.talvelio.data.source.remote.responses.HeaderData
import com.talvelio.data.source.remote.responses.SupportData
import com.talvelio.data.source.remote.responses.TestimonialData

/**
 * drawOrder is a var holding a mutable list, so callers can reorder or replace it after parsing,
 * and the change survives parcelling.
 */
data class LandingData(
    @SerializedName("draw_order") var drawOrder: MutableList<String>,
    @SerializedName("header_data") val headerData: HeaderData,
    @SerializedName("result_data") val resultDataLanding: ResultDataLanding,
    @SerializedName("prediction_data") val predictionData: PredictionData,
    @SerializedName("explanation_data") val explanationData: ExplanationData,
    @SerializedName("purchase_data") val purchaseData: PurchaseData,
    @SerializedName("testimonial_data") val testimonialData: TestimonialData,
    @SerializedName("support_data") val supportData: SupportData,
) : Parcelable {
    // Nested objects are written inline, without class names, so they are read back through their creators.
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList() as MutableList<String>,
        HeaderData.CREATOR.createFromParcel(parcel),
        parcelableCreator<ResultDataLanding>().createFromParcel(parcel),
        parcelableCreator<PredictionData>().createFromParcel(parcel),
        ExplanationData.CREATOR.createFromParcel(parcel),
        PurchaseData.CREATOR.createFromParcel(parcel),
        TestimonialData.CREATOR.createFromParcel(parcel),
        SupportData.CREATOR.createFromParcel(parcel),
    ) {
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must mirror the Parcel constructor's read order exactly; swapping two lines
     * would make each section read another's bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(drawOrder)
        headerData.writeToParcel(parcel, flags)
        resultDataLanding.writeToParcel(parcel, flags)
        predictionData.writeToParcel(parcel, flags)
        explanationData.writeToParcel(parcel, flags)
        purchaseData.writeToParcel(parcel, flags)
        testimonialData.writeToParcel(parcel, flags)
        supportData.writeToParcel(parcel, flags)
    }

    /**
     * Android finds the creator through a static field named CREATOR, which this named companion
     * object provides.
     */
    companion object CREATOR:Parcelable.Creator<LandingData>{
        override fun createFromParcel(parcel: Parcel): LandingData = LandingData(parcel)

        override fun newArray(size: Int): Array<LandingData?> {
            return arrayOfNulls(size)
        }

    }
}
