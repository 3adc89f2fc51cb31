/*
 * Parcelable Gson model of a titled landing result that holds an ordered list of
 * ResultDataLandingItem entries.
 */
package com.talvelio.data.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResultDataLanding(
    @SerializedName("title")
    val title: String,
    @SerializedName("items")
    val items: List<ResultDataLandingItem>
) : Parcelable
