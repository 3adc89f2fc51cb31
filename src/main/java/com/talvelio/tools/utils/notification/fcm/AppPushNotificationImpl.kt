/*
 * Turns incoming push data into either a system notification or an in-app popup, and re-syncs
 * registration when a token arrives. A message is dropped when its data is empty, the account has
 * no token or a token reset is pending. Otherwise PushNotificationPayload classifies it: visible
 * ones go to PushNotificationRenderer, silent ones become a popup stored in app settings and
 * announced by a broadcast.
 */
package com.talvelio.tools.utils.notification.fcm

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.talvelio.data.models.MessageDataModel
import com.talvelio.di.qualifire.AppLocaleContext
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppPushNotificationImpl @Inject constructor(
    @AppLocaleContext
    val appContext: Context,
    val accountManager: AccountManager,
    val appSettingManager: AppSettingManager,
    private val gson: Gson,
    private val pushRegistration: PushRegistration,
    private val renderer: PushNotificationRenderer,
): AppPushNotification {

    /**
     * Both token arguments are unused, and any new token only triggers PushRegistration.sync().
     */
    override fun onNewToken(fcmToken: String, huaweiToken: String?) {
        pushRegistration.sync()
    }
    override fun onMessageReceived(data: Map<String, String>) {
        if (data.isEmpty()) return
        // A null account and a blank token both count as signed out, so the push is dropped.
        if (accountManager.getAccount()?.token.isNullOrBlank()) return
        if (pushRegistration.hasPendingTokenReset()) return

        // Any exception from parsing, rendering or the popup is caught here and logged by class
        // name only, rather than thrown back to the messaging service.
        try {
            val payload = PushNotificationPayload(data)
            when (payload.kind) {
                PushNotificationPayload.Kind.Visible -> renderer.show(payload)
                PushNotificationPayload.Kind.Silent -> {
                    //Popup bottom sheet
                    openPopUpBottomSheet(
                        messageDataModel = MessageDataModel(
                            title = payload["title"],
                            subTitle = payload["subtitle"],
                            imageUrl = payload["image_url"],
                            ctaLabel = payload["cta_label"],
                            ctaLink = payload["cta_link"],
                            dismissiveLabel = payload["dismissive_label"],
                        )
                    )
                }
                PushNotificationPayload.Kind.Ignored -> Unit
            }
        } catch (error: Exception) {
            ZLog.i(tag = "Notification", message = "Could not handle push: ${error.javaClass.simpleName}")
        }
    }

    private fun openPopUpBottomSheet(messageDataModel: MessageDataModel) {
        // Returns early unless hasContent() is true, so nothing is stored or broadcast.
        if (!messageDataModel.hasContent()) return
        // The popup is stored as JSON in settings before the broadcast, and a later popup
        // overwrites the earlier value.
        appSettingManager.getAppSetting().popupData = gson.toJson(messageDataModel);
        // setPackage limits delivery of this broadcast to receivers in this app's own package.
        Intent("popup_action")
            .setPackage(appContext.packageName)
            .putExtra("title", messageDataModel.title)
            .putExtra("subtitle", messageDataModel.subTitle)
            .putExtra("image_url", messageDataModel.imageUrl)
            .putExtra("dismissive_label", messageDataModel.dismissiveLabel)
            .putExtra("CTA_label", messageDataModel.ctaLabel)
            .putExtra("CTA_link", messageDataModel.ctaLink)
            .also { appContext.sendBroadcast(it) }
    }

}
