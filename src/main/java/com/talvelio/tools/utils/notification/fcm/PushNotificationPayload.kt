/*
 * Wraps a push data map and derives how it is shown and which system notification id it uses.
 */
package com.talvelio.tools.utils.notification.fcm

import kotlin.math.abs

internal class PushNotificationPayload(private val data: Map<String, String>) {

    enum class Kind { Visible, Silent, Ignored }

    operator fun get(key: String): String? = data[key]

    /**
     * Order decides overlaps: custom_icon, notification_id or body make it Visible even when
     * silent_notification is set, and a review request outranks silent.
     */
    val kind: Kind
        get() = when {
            data.isEmpty() -> Kind.Ignored
            get("custom_layout") == "custom_icon" ||
                get("notification_id") != null ||
                get("body") != null -> Kind.Visible
            get("user_in_app_review_request") == "true" -> Kind.Ignored
            get("silent_notification") == "true" -> Kind.Silent
            else -> Kind.Ignored
        }

    val notificationId: Int
        get() {
            val identifier = this["notification_id"]
            val numericId = identifier?.toIntOrNull() ?: identifier?.hashCode() ?: data.hashCode()
            // abs(Int.MIN_VALUE) stays negative, so that value maps to 0. "-7" gives 7, and a
            // non-numeric id falls back to its hash.
            return if (numericId == Int.MIN_VALUE) 0 else abs(numericId)
        }
}
