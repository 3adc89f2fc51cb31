/*
 * Turns a push payload into a posted system notification: text fields are parsed as HTML, a
 * priority string is mapped to a channel importance and a compat priority, and open and dismiss
 * intents are attached. The channel is created before the builder so that a channel the user has
 * silenced ends the flow early. An optional image is loaded synchronously with a timeout and
 * cleared after posting. Analytics events fire only after notify returns without throwing.
 */
package com.talvelio.tools.utils.notification.fcm

import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.NotificationManager.IMPORTANCE_LOW
import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat

import com.talvelio.R
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class PushNotificationRenderer @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val analytics: AppAnalyticsManager,
    private val learningAnalytics: LearningAnalytics,
) {
    @Suppress("LongMethod")
    internal fun show(payload: PushNotificationPayload) {
        val manager = NotificationManagerCompat.from(context)
        // Returns without sending any analytics when the user has disabled notifications for the
        // app.
        if (!manager.areNotificationsEnabled()) return

        val title = payload.get("title").render()
        val body = payload.get("body").render()
        val summary = payload.get("summary").render()
        val notificationId = payload.notificationId
        // Falls back to the numeric id as a string when the payload has no "notification_id", so
        // the intents and analytics always get a tracking id.
        val trackingId = payload.get("notification_id") ?: notificationId.toString()
        val notificationAnalytics = NotificationAnalytics.from(payload::get)
        val deepLink = payload.get("click_action_uri")
        val category = payload.get("notification_category_name").orEmpty()
            .ifBlank { DEFAULT_CATEGORY }
        // Matching is case-insensitive, so "HIGH" gives 1 while "urgent" or a missing value gives
        // 0. These values equal NotificationCompat's PRIORITY_HIGH, PRIORITY_LOW and
        // PRIORITY_DEFAULT, which take effect on devices below API 26.
        val priority = payload.get("notification_category_priority")?.lowercase()
            .let { value ->
                when (value) {
                    "high" -> 1
                    "low" -> -1
                    else -> 0
                }
            }

        // Channels exist only from API 26 onward. The category string serves as both the channel
        // id and its visible name.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val importance = when (priority) {
                -1 -> IMPORTANCE_LOW
                1 -> IMPORTANCE_HIGH
                else -> IMPORTANCE_DEFAULT
            }
            manager.createNotificationChannel(
                NotificationChannel(category, category, importance),
            )
            // A channel that already exists keeps the importance the user set, so the stored
            // importance is read back. If the user switched the channel off, nothing is posted.
            if (manager.getNotificationChannel(category)?.importance == IMPORTANCE_NONE) return
        }

        val builder = NotificationCompat.Builder(context, category)
            .setSmallIcon(R.drawable.icon_notify)
            .setPriority(priority)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setContentIntent(
                PushNotificationIntents.open(
                    context = context,
                    id = notificationId,
                    notificationId = trackingId,
                    title = title.toString(),
                    clickUri = deepLink,
                    analytics = notificationAnalytics,
                ),
            )
            .setDeleteIntent(
                PushNotificationIntents.dismiss(
                    context = context,
                    id = notificationId,
                    notificationId = trackingId,
                    title = title.toString(),
                    analytics = notificationAnalytics,
                ),
            )

        // On this path the collapsed view shows only the title, while the expanded view shows the
        // title and the body. The summary is not used.
        if (payload.get("render_style") == "full_title") {
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(
                    RemoteViews(
                        context.packageName,
                        R.layout.notification_full_title,
                    ).also { views ->
                        views.setTextViewText(R.id.notification_full_title_text, title)
                    },
                )
                .setCustomBigContentView(
                    RemoteViews(
                        context.packageName,
                        R.layout.notification_full_title_big,
                    ).also { views ->
                        views.setTextViewText(R.id.notification_full_title_text, title)
                        views.setTextViewText(R.id.notification_full_title_body, body)
                    },
                )
        } else {
            // Any other render_style, or none, uses the expandable big-text style with the summary
            // line.
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(body)
                    .setSummaryText(summary),
            )
        }

        val imageUrl = payload.get("image_url")
            ?.takeIf { it.startsWith("https://", ignoreCase = true) }
        val requests = GlideApp.with(context)
        val imageRequest = imageUrl?.let { url ->
            requests.asBitmap()
                .load(url)
                .submit(IMAGE_SIZE, IMAGE_SIZE)
        }

        // get blocks the calling thread for up to IMAGE_TIMEOUT_SECONDS. A timeout or load failure
        // becomes null, and the notification is still posted without an icon.
        val largeIcon = imageRequest?.let { request ->
            runCatching {
                request.get(IMAGE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            }.getOrNull()
        }

        try {
            builder.setLargeIcon(largeIcon)

            manager.notify(notificationId, builder.build())
        } finally {
            // Runs even if notify throws, so the Glide request is always released once posting is
            // attempted.
            imageRequest?.let { request -> requests.clear(request) }
        }

        analytics.notificationReceiveEvent(title.toString(), deepLink.orEmpty(), trackingId)
        // Skipped when NotificationAnalytics.from returned null. The app-level receive event above
        // is still sent.
        notificationAnalytics?.track(learningAnalytics, "displayed")
    }
    /**
     * Null becomes an empty string, so a missing field renders as empty text. Flag 0 selects
     * legacy HTML parsing.
     */
    private fun String?.render(): CharSequence = HtmlCompat.fromHtml(this.orEmpty(), 0)
    /**
     * DEFAULT_CATEGORY replaces a blank category. IMAGE_SIZE is the requested width and height.
     */
    private companion object {
        const val DEFAULT_CATEGORY = "Engagement"
        const val IMAGE_SIZE = 160
        const val IMAGE_TIMEOUT_SECONDS = 2L
    }
}
