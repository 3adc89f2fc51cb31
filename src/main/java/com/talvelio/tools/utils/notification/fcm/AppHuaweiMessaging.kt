package com.talvelio.tools.utils.notification.fcm

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

//Class for receiving messages from Huawei Push Kit.
//HMS calls it automatically when it receives a new token or message.
class AppHuaweiMessaging: HmsMessageService() {

    //Incoming Huawei push messages are not handled.
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

    }

    //This method is used to receive the token.
    override fun onNewToken(huaweiToken: String?) {

    }

    //This method is used to monitor the message sending result.
    override fun onMessageSent(msgId: String?) {

    }

    //This method is used to monitor the message sending exception. The parameter msgId indicates the message ID, and exception indicates the exception that occurs during message sending.
    override fun onSendError(msgId: String?, exception: Exception?) {

    }

    //Responses to obtaining a token can be processed in the onTokenError method.
    override fun onTokenError(e: Exception) {
        // Only token errors reach the base class; every other callback is a no-op, so Huawei
        // tokens and messages never reach AppPushNotification from here.
        super.onTokenError(e)
    }
}
