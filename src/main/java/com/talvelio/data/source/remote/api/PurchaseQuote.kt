/*
 * Maps a quote for one catalog item, whose id is non-nullable, with optional total and detail
 * rows.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.remote.responses.Detail

data class PurchaseQuote(
    @SerializedName("catalog_item_id") val itemId: Long,
    val total: Long?,
    val details: List<Detail>?
)
