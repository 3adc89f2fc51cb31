/*
 * Receives push events from Firebase Cloud Messaging. A new device token is passed on for
 * registration. Each data message is split into sender name, id, title, body and an optional image
 * link, then handed to the app's notification display. Missing keys become empty strings, except
 * the image, which stays null, and any exception is logged instead of thrown.
 */
package com.talvelio.common

import com.exception.ELog
import com.exception.EelException
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.manage.FirebaseManager
import com.manage.NotificationManager

class FirebaseNotificationService : FirebaseMessagingService() {
    override fun onNewToken(token: String)
    {
        FirebaseManager.RegisterNotificationTokenIfChanged(token)
    }

    override fun onMessageReceived(rm: RemoteMessage)
    {

        try {
            val senderAccount: String = rm.data["name"]?:""
            val senderID: String = rm.data["id"]?:""
            val senderTitle: String = rm.data["title"]?:""
            val msgBody: String = rm.data["body"]?:""
            val imageLink: String? = rm.data["image"]

            NotificationManager.ShowNotification(this, senderAccount, senderID, senderTitle, msgBody, imageLink)

        }
        catch (e: Exception)
        {
            ELog.Log("*** notification push error ***")
            ELog.Log(EelException.GetErrorInfo(e))
        }

    }

}
