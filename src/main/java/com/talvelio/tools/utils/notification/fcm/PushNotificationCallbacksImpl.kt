/*
 * Handles WebEngage push notification callbacks and acts only on clicks of the notification body.
 * When the primary call to action is a link, the click opens its URI with an ACTION_VIEW intent in
 * a new task. Received data passes through unchanged, and the other events do nothing.
 */
package com.talvelio.tools.utils.notification.fcm

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.webengage.sdk.android.actions.render.CallToAction
import com.webengage.sdk.android.actions.render.PushNotificationData
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks

class PushNotificationCallbacksImpl : PushNotificationCallbacks {
    override fun onPushNotificationReceived(context: Context?, pushNotificationData: PushNotificationData?): PushNotificationData? {
        return pushNotificationData
    }

    override fun onPushNotificationShown(context: Context, pushNotificationData: PushNotificationData?) {
    }

    override fun onPushNotificationDismissed(context: Context, pushNotificationData: PushNotificationData?) {
    }

    /**
     * Returns true whenever a primary call to action exists, even if it is not a link or no app
     * could open it; returns false for null data or a missing primary action.
     */
    override fun onPushNotificationClicked(context: Context, pushNotificationData: PushNotificationData?): Boolean {
        if (pushNotificationData != null) {
            val action: CallToAction? =
                pushNotificationData.primeCallToAction
            if (action != null) {
                if (action.getType() == CallToAction.TYPE.LINK) {
                    val uriData = action.getAction()
                    val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uriData))
                    // A new-task flag is required when starting an activity from a context that
                    // may not be an Activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(myIntent)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can open this link; nothing is started.
                    }
                }
                return true
            }
        }
        return false
    }

    override fun onPushNotificationActionClicked(
        context: Context, pushNotificationData: PushNotificationData?,
        actionId: String?
    ): Boolean {
        // Action-button clicks are reported as not handled.
        return false
    }

}
