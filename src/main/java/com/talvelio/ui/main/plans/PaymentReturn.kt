package com.talvelio.ui.main.plans

import android.content.Intent

import java.util.UUID

/** Result of a payment return deep link. */
internal data class PaymentReturn(val attempt: String, val canceled: Boolean) {
    companion object {
        const val RESULT_KEY = "payment_return"
        fun fromIntent(intent: Intent?): PaymentReturn? {
            if (intent?.action != Intent.ACTION_VIEW) return null
            val uri = intent.data ?: return null
            if (!uri.isHierarchical || uri.scheme != "com.talvelio" || uri.host != "purchase-return" || !uri.path.isNullOrEmpty()) return null
            val attempt = uri.getQueryParameter("attempt") ?: return null
            // Only canonical lowercase UUIDs pass. "1-1-1-1-1" parses but prints padded, so it is
            // rejected.
            val canonical = runCatching { UUID.fromString(attempt).toString() }.getOrNull()
            if (canonical != attempt) return null
            // Any status other than success or failure rejects the link.
            return PaymentReturn(attempt, when (uri.getQueryParameter("status")) {
                "success" -> false
                "failure" -> true
                else -> return null
            })
        }
    }
}
