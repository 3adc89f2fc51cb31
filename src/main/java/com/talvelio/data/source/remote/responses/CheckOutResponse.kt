/*
 * Gson fills this checkout summary from the named JSON keys. hasPriceAdjustment is a transient
 * field, so Gson's default settings never populate it.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class CheckOutResponse(
    @SerializedName("title")
    var title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("thumbnail")
    val thumbnail: String,
    @SerializedName("details")
    val details: List<Detail>,
    @Transient
    val hasPriceAdjustment: Boolean = false
)
