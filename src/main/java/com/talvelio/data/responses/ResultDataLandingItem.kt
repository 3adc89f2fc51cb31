/*
 * Parcelable Gson model of one row in a landing result.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key sublabel maps to subLabel, while title and label keep their names.
 */
@Parcelize
data class ResultDataLandingItem(
    @SerializedName("title")
    val title: String,
    @SerializedName("sublabel")
    val subLabel: String,
    @SerializedName("label")
    val label: String
) : Parcelable
