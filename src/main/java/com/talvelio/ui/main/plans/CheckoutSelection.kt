package com.talvelio.ui.main.plans

import com.talvelio.data.responses.Variation

/** A subscription item to check out, with an optional variation and amount. */
data class CheckoutSelection(
    val itemId: Long,
    val variationId: Long?,
    val isLifetime: Boolean,
    val purchaseFlowVariant: String?,
    val amount: Int? = null,
) {
    companion object {
        /** Builds a selection from [variation], or returns null when its ids or [amount] are not valid. */
        fun from(variation: Variation, amount: Int? = null): CheckoutSelection? {
            // The subscription id must parse to a positive Long; otherwise there is nothing to
            // check out.
            val itemId = variation.subscriptionId?.toLongOrNull()?.takeIf { it > 0L }
                ?: return null
            val variationId = variation.id.toLongOrNull()?.takeIf { it > 0L }
            // A blank id means no variation, but a non-blank id that is not a positive Long
            // rejects the whole selection.
            if (variation.id.isNotBlank() && variationId == null) return null
            // Lifetime items need a variation id.
            if (variation.isLifetime && variationId == null) return null
            // An amount is only allowed without a variation and must be at least 1.
            if (amount != null && (amount <= 0 || variationId != null)) return null
            return CheckoutSelection(
                itemId = itemId,
                variationId = variationId,
                isLifetime = variation.isLifetime,
                purchaseFlowVariant = variation.purchaseFlowVariant,
                amount = amount,
            )
        }
    }
}
