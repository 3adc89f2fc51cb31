/*
 * One prediction entry, read from JSON by Gson.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes each property, so Vocabulary and Level need a type that Parcel supports.
 */
@Parcelize
data class PredictionDataItem(
    @SerializedName("label") val label: String,
    @SerializedName("sublabel") val subLabel: String,
    @SerializedName("vocabulary") val vocabulary: Vocabulary,
    @SerializedName("level") val level: Level
) : Parcelable
