/*
 * Carries an order returned by the API; the market and token fields are read from the short JSON
 * keys m_ref, m_data and d_token.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class PurchaseOrder(
    val ref: Long?,
    val state: String?,
    val value: Long?,
    @SerializedName("continuation_target") val continuationTarget: String?,
    @SerializedName("m_ref") val marketSku: String?,
    @SerializedName("m_data") val marketDeveloperPayload: String?,
    @SerializedName("d_token") val dynamicPriceToken: String?
)
