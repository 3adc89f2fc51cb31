package com.talvelio.tools.utils.notification.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

//Class for receiving each automatic message from Firebase.
//Firebase calls it automatically when it receives a new token or message.
@AndroidEntryPoint(FirebaseMessagingService::class)
class AppFirebaseMessaging @Inject constructor(): Hilt_AppFirebaseMessaging() {

    @Inject
    lateinit var appPushNotification: AppPushNotification

    @Inject
    lateinit var learningAnalytics: LearningAnalytics

    //Calls when we receive a new token from Firebase.
    override fun onNewToken(fcmToken: String) {
        super.onNewToken(fcmToken)
        // Only the FCM token is passed; the Huawei slot gets an empty string.
        // AppPushNotificationImpl ignores both values and just resyncs.
        appPushNotification.onNewToken(fcmToken, "")
    }

    //Tracks the push as received when it carries analytics data,
    //then hands the message data to AppPushNotification.
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Tracked before the handoff, so "received" is recorded even when AppPushNotificationImpl
        // later drops the message. Yields nothing unless the data carries valid push analytics
        // fields.
        NotificationAnalytics.from(remoteMessage.data::get)
            ?.track(learningAnalytics, "received")
        appPushNotification.onMessageReceived(remoteMessage.data)
    }
}
