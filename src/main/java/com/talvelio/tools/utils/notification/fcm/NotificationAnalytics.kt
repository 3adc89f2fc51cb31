/*
 * Holds the five push analytics properties, checked once, and carries them from the incoming
 * message through the notification intents to the analytics tracker. from() reads them through any
 * lookup function. addTo() copies them onto an Intent as string extras, and from(intent) reads
 * them back the same way, so they survive a tap or a dismiss.
 */
package com.talvelio.tools.utils.notification.fcm

import android.content.Intent
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import kotlin.text.Regex

internal class NotificationAnalytics private constructor(
    private val properties: Map<String, String>,
) {

    fun addTo(intent: Intent) {
        properties.forEach { (key, value) -> intent.putExtra(key, value) }
    }

    /**
     * Sends the event "notification" with the five properties plus an "action" entry, such as
     * "received".
     */
    fun track(analytics: LearningAnalytics, action: String) {
        analytics.track(
            action = "notification",
            properties = properties + ("action" to action),
        )
    }

    companion object {

        fun from(intent: Intent): NotificationAnalytics? = from(intent::getStringExtra)

        fun from(value: (String) -> String?): NotificationAnalytics? {
            val channel = value("channel") ?: return null
            val notificationId = value("notification_id")?.takeIf { it.isNotBlank() } ?: return null
            // type, subtype and variant_id must be lowercase snake_case: "daily_reminder" passes,
            // while "Daily", "a__b" and "_x" fail, and any failure returns null.
            val type = value("notification_type")?.takeIf(name::matches) ?: return null
            val subtype = value("notification_subtype")?.takeIf(name::matches) ?: return null
            val variantId = value("variant_id")?.takeIf(name::matches) ?: return null
            if (channel != "push") return null

            return NotificationAnalytics(
                mapOf(
                    "channel" to channel,
                    "notification_id" to notificationId,
                    "notification_type" to type,
                    "notification_subtype" to subtype,
                    "variant_id" to variantId,
                ),
            )
        }

        private val name = Regex("[a-z0-9]+(?:_[a-z0-9]+)*")
    }
}
