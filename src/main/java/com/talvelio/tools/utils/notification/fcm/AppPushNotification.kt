package com.talvelio.tools.utils.notification.fcm

/**
 * huaweiToken may be null or empty; callers pass "".
 */
interface AppPushNotification {

    // FCM token sync
    fun onNewToken(fcmToken: String, huaweiToken: String?)

    // Receive push notification
    fun onMessageReceived(data: Map<String, String>)

}
