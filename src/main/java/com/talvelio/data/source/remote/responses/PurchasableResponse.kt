/*
 * Holds one purchasable offer that Gson parses from JSON, with each property bound to its key by
 * @SerializedName; @Parcelize generates the Parcelable code so an instance can travel in a Bundle
 * or Intent.
 */
package com.talvelio.data.source.remote.responses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import com.talvelio.data.responses.Variation

@Parcelize
data class PurchasableResponse(
    @SerializedName("title")
    val title: String,
    @SerializedName("licenses")
    val licenses: List<String>,
    @SerializedName("descriptions")
    val descriptions: List<String>,
    @SerializedName("id")
    val id: String,
    @SerializedName("active")
    var active: Boolean,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("remaining_time")
    var remainingTime: String?,
    @SerializedName("product")
    val product: String,
    @SerializedName("variations")
    val variation: List<Variation>,
    @SerializedName("price_visualization_mode")
    val priceVisualizationMode: String
) : Parcelable
