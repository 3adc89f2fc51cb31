/*
 * Implements WebEngage in-app notification callbacks as a pass-through: prepared data is returned
 * unchanged, clicks are reported as not handled, and shown and dismissed events are ignored.
 */
package com.talvelio.tools.utils.notification.fcm

import android.content.Context

import com.webengage.sdk.android.actions.render.InAppNotificationData
import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks

class InAppNotificationCallbackImpl : InAppNotificationCallbacks {
    override fun onInAppNotificationPrepared(context: Context?, inAppNotificationData: InAppNotificationData?): InAppNotificationData? {
        // Returning the data unchanged keeps the notification as it was prepared.
        return inAppNotificationData
    }

    override fun onInAppNotificationClicked(
        context: Context?, inAppNotificationData: InAppNotificationData?,
        actionId: String?
    ): Boolean {
        // False reports the click as not handled by this callback.
        return false
    }

    override fun onInAppNotificationShown(context: Context?, inAppNotificationData: InAppNotificationData?) {}
    override fun onInAppNotificationDismissed(context: Context?, inAppNotificationData: InAppNotificationData?) {}
}
