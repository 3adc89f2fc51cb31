package com.talvelio.ui.main.plans

import com.talvelio.data.repository.PurchaseResult

import org.json.JSONObject

/**
 * Returns the purchase token from [originalJson] when the receipt is a completed purchase
 * of this app that matches [handoff], or null otherwise.
 */
fun matchingMarketReceipt(handoff: PurchaseResult.OpenMarket, originalJson: String): String? =
    runCatching {
        val json = JSONObject(originalJson)
        // optString renders a numeric purchaseState 0 as "0". Missing keys become empty strings
        // and never match.
        if (json.optString("packageName") != "com.talvelio" ||
            json.optString("productId") != handoff.sku ||
            json.optString("developerPayload") != handoff.developerPayload ||
            json.optString("purchaseState") != "0"
        ) return null
        (json.opt("token") as? String)?.takeIf { it.isNotBlank() }
            ?: (json.opt("purchaseToken") as? String)?.takeIf { it.isNotBlank() }
    }.getOrNull()
