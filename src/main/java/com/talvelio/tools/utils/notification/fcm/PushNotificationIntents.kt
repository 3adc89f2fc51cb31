/*
 * Builds the PendingIntents attached to a push notification. open() launches MainActivity with the
 * server notification id, the title and the deep link. dismiss() sends a broadcast to
 * NotificationClickIntentReceiver with the same id and title. Both copy analytics extras when they
 * are given.
 */
package com.talvelio.tools.utils.notification.fcm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.talvelio.tools.utils.notification.NotificationClickIntentReceiver
import com.talvelio.ui.main.MainActivity

internal object PushNotificationIntents {

    const val EXTRA_OPEN = "com.talvelio.notification.OPEN_PUSH"
    const val ACTION_DISMISS = "com.talvelio.notification.DISMISS_PUSH"

    /**
     * The open action reuses the extra's string, which gives open and dismiss intents different
     * actions.
     */
    private const val ACTION_OPEN = EXTRA_OPEN

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and
     * FLAG_IMMUTABLE stops the receiving side from changing the intent.
     */
    private const val PENDING_INTENT_FLAGS =
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    internal fun open(
        context: Context,
        id: Int,
        notificationId: String,
        title: String,
        clickUri: String?,
        analytics: NotificationAnalytics? = null,
    ): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
            .setAction(ACTION_OPEN)
            .addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
            )
            .putExtra(EXTRA_OPEN, true)
            .putExtra("NOTIFICATION_ID_SERVER_SIDE", notificationId)
            .putExtra("TITLE_NOTIFICATION", title)
            .putExtra("deepLink", clickUri)
        analytics?.addTo(intent)

        // Extras are ignored when PendingIntents are matched, so the request code id is what keeps
        // the intents of different notifications apart.
        return PendingIntent.getActivity(
            context,
            id,
            intent,
            PENDING_INTENT_FLAGS,
        )
    }

    internal fun dismiss(
        context: Context,
        id: Int,
        notificationId: String,
        title: String,
        analytics: NotificationAnalytics? = null,
    ): PendingIntent {
        val intent = Intent(context, NotificationClickIntentReceiver::class.java)
            .setAction(ACTION_DISMISS)
            .putExtra("NOTIFICATION_ID_SERVER_SIDE", notificationId)
            .putExtra("TITLE_NOTIFICATION", title)
        analytics?.addTo(intent)

        return PendingIntent.getBroadcast(
            context,
            id,
            intent,
            PENDING_INTENT_FLAGS,
        )
    }
}
