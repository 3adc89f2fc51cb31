/*
 * Titled list of prediction items, mapped from JSON by Gson and Parcelable for passing in Bundles.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PredictionData(
    @SerializedName("title") val title: String,
    @SerializedName("items") val items: List<PredictionDataItem>
) : Parcelable
