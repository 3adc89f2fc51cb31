/*
 * Handles notification dismissals and clicks delivered as broadcasts. A dismiss-action intent is
 * tracked and logged only. Any other intent with extras opens its deep link, or the main screen,
 * unless its dismiss flag is set. Fields are injected in the superclass's onReceive, so
 * learningAnalytics is usable only after that call.
 */
package com.talvelio.tools.utils.notification

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.utils.notification.fcm.NotificationAnalytics
import com.talvelio.ui.main.MainActivity
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class NotificationClickIntentReceiver @Inject constructor() : Hilt_NotificationClickIntentReceiver() {
    companion object {
        const val NOTIFICATION_ID_SERVER_SIDE = "NOTIFICATION_ID_SERVER_SIDE"
        const val IS_DISMISS_NOTIFICATION = "IS_DISMISS_NOTIFICATION"
        const val DEEP_LINK = "deepLink"
        const val TITLE_NOTIFICATION = "TITLE_NOTIFICATION"
    }

    @Inject
    lateinit var learningAnalytics: LearningAnalytics

    override fun onReceive(context: Context, intent: Intent) {
        // Must come first, because the generated Hilt base injects learningAnalytics here.
        super.onReceive(context, intent)

        if (intent.action == "com.talvelio.notification.DISMISS_PUSH") {
            // Tracks only when NotificationAnalytics.from returns non-null for this intent.
            NotificationAnalytics.from(intent)?.track(learningAnalytics, "dismissed")
            ZLog.i(
                "Dismissed ${intent.getStringExtra(NOTIFICATION_ID_SERVER_SIDE)}",
                tag = "PushNotification",
            )
            // Returning here means a dismissal never launches an activity.
            return
        }

        // An intent with no extras is ignored.
        intent.extras?.let {
            ZLog.i(
                "onReceive==> extras==>${intent.toUri(0)} ",
                tag = "ffsdn3edaf",
            )
            // A missing id reads as "-", a missing deep link as empty, and a missing flag as
            // false.
            val notificationId = it.getString(NOTIFICATION_ID_SERVER_SIDE, "-")
            val deepLink = it.getString(DEEP_LINK, "")
            val isDismissNotification = it.getBoolean(IS_DISMISS_NOTIFICATION, false)

            ZLog.i(
                "notificationId = $notificationId,isDismissNotification=$isDismissNotification, deepLink=$deepLink",
                tag = "ffsdn3edaf",
            )

            if (!isDismissNotification) {
                // An empty or absent deep link opens MainActivity; otherwise an ACTION_VIEW intent
                // is built for the parsed URI.
                val rebornIntent = if (deepLink.isNullOrEmpty()) {
                    Intent(context, MainActivity::class.java)
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                }
                // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
                // makes the target the root of a fresh task.
                rebornIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                rebornIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                rebornIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                try {
                    context.startActivity(rebornIntent)
                } catch (e: ActivityNotFoundException) {
                    ZLog.i(
                        "No activity handles deepLink=$deepLink, opening main screen",
                        tag = "ffsdn3edaf",
                    )
                    // Falls back to the main screen, with the same flags, when nothing resolves
                    // the deep link.
                    val mainIntent = Intent(context, MainActivity::class.java)
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(mainIntent)
                }
            }
        }
    }
}
