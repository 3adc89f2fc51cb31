/*
 * Offer display data with empty or false defaults; only remainingTimeText and buttonLabel can
 * change after construction.
 */
package com.talvelio.data.models

data class SubscriptionProductModel(
    val title: String = "",
    val purchasable: Boolean = false,
    val subtitle: String = "",
    val productId: String = "",
    val thumbnail: String = "",
    val isProduct: Boolean = false,
    val expireAtText: String? = "",
    val subscriptionId: String = "",
    var remainingTimeText: String? = "",
    var buttonLabel: String? = "",
)
