/*
 * Verification response with nullable fields, so Gson leaves them null when their keys are absent.
 */
package com.talvelio.data.source.remote.api

data class MarketVerification(
    val status: String?,
    val products: List<VerifiedMarketProduct>?
)
