/*
 * Builds and posts this app's custom-layout notifications, one channel per NotificationTypesEnum
 * value. createAppNotification drives the flow: it checks the notification permission, makes sure
 * the channels exist, and loads an avatar bitmap with a blocking call. It then builds a click and
 * a dismiss broadcast PendingIntent and three RemoteViews pairs (collapsed, expanded and
 * heads-up), each with a landscape and a portrait variant. It posts the notification and, on API
 * 26+, a group summary for its type. Because the bitmap load blocks, callers must run off the main
 * thread, as the dummy helpers do by launching on Dispatchers.IO.
 */
package com.talvelio.tools.utils.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.bumptech.glide.request.RequestOptions
import com.talvelio.R
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager

import io.sentry.Sentry

import java.net.SocketTimeoutException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Injected as a singleton. Its only state is the analytics manager, which receives a receive event
 * each time a notification is actually posted.
 */
@Singleton
class ZappNotificationManager @Inject constructor(
    val appAnalyticsManager: AppAnalyticsManager
) {
    companion object

    /**
     * Blocks until Glide delivers a 150x150 circle-cropped bitmap, so it must not run on the main
     * thread. A null URL goes straight to the launcher icon. Any failure while loading the URL
     * also falls back to the launcher icon, and is reported to Sentry unless it is a socket
     * timeout. The fallback loads are not wrapped in a try, so an exception there propagates to
     * createAppNotification.
     */
    private fun getImageBitmap(imageUrl: String?, context: Context): Bitmap = if (imageUrl != null)
        try {
            GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.placeholder_profile)
                        .error(R.drawable.placeholder_profile)
                )
                .placeholder(R.drawable.placeholder_profile)
                .into(150, 150)
                .get()
        } catch (e: Exception) {
            // timeouts are expected on poor connections and are not reported
            if (e !is SocketTimeoutException) {
                Sentry.captureException(e)
            }
            // Fallback after a failed load: the same size and crop as the normal path, but with
            // the launcher icon as the source.
            GlideApp.with(context)
                .asBitmap()
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions().circleCrop())
                .into(150, 150)
                .get()
        }
    else GlideApp.with(context)
        .asBitmap()
        .load(R.mipmap.ic_launcher)
        .apply(RequestOptions().circleCrop())
        .into(150, 150)
        .get()


    /**
     * Registers one channel per enum value on API 26+ and does nothing on older versions, where
     * channels do not exist. Registering an ID that already exists does not duplicate the channel,
     * so repeated calls are harmless. Passing a context with another locale refreshes the visible
     * channel names.
     */
    fun createNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            // Resolves channel names through the given context, so they follow that context's
            // locale.
            val getString = { it: Int -> context.resources.getString(it) }
            NotificationTypesEnum.values().toList().forEach {
                val channel =
                    NotificationChannel(it.channelId, getString(it.channelName), it.importance).apply {
                        // Lockscreen visibility is taken per type from the enum, alongside its ID
                        // and importance.
                        setLockscreenVisibility(it.lockscreenVisibility)
                    }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Removes every notification this app has posted, group summaries included, whatever their
     * channel.
     */
    fun cancelALlNotifications(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }

    /**
     * Below API 33 this returns true without any check. On 33+ it asks whether notifications are
     * enabled at all, which also turns false if the user blocked them in settings.
     * createAppNotification uses a runtime permission check instead, so the two can disagree.
     */
    fun isNotificationPermissionGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * set [timeStamp] as notification receive time. -1 means the current time is used.
     * It will be automatically converted to readable message
     */
    fun createAppNotification(
        localeContext: Context,
        notificationType: NotificationTypesEnum,
        notificationId: Int = notificationType.id,
        notificationIdServerSide: String = notificationId.toString(),
        title: String,
        message: String?,
        bundleSize: Int,
        timeStamp: Long = -1,
        imageUrl: String? = null,
        deepLink: String? = null
    ) {
        // Logs the title and deep link before the permission check, so calls that end up posting
        // nothing are logged as well.
        ZLog.i("createAppNotification - title=$title, deepLink=$deepLink", tag = "ffsdn3edaf")

        // below Android 13 no permission is needed, otherwise notification permission must be granted
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || (ContextCompat.checkSelfPermission(
                localeContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            // every time when sending a notification, check notification channels created or not.
            createNotificationChannels(localeContext)
            // The type's summaryId is both the group key (as a string) and the ID of the summary
            // notification. All notifications of one type therefore share one group, and each post
            // replaces that type's previous summary.
            val summaryId = notificationType.summaryId
            val channelId = notificationType.channelId
            // Channel and app names are read from localeContext, so the header text follows that
            // context's locale rather than the default one.
            val channelName = localeContext.getString(notificationType.channelName)
            val appName = localeContext.getString(R.string.app_name)
            // With a channel name "Chat" and app name "App", this yields the message_from string,
            // then " Chat App".
            val channelNameWithAppName =
                "${localeContext.getString(R.string.message_from)} $channelName $appName"
            // Blocking network or cache load; this is the reason the call must be made off the
            // main thread.
            val notificationBitmap: Bitmap = getImageBitmap(imageUrl, localeContext)
            // The dismiss and click intents differ only in isDismiss. That flag is part of their
            // request code, so they stay two separate PendingIntents. Otherwise
            // FLAG_UPDATE_CURRENT would let the second overwrite the extras of the first.
            val deleteIntent = createOnClickNotificationBroadcast(
                localeContext,
                notificationIdServerSide,
                deepLink,
                isDismiss = true,
                title = title
            )
            val clickIntent = createOnClickNotificationBroadcast(
                localeContext,
                notificationIdServerSide,
                deepLink,
                isDismiss = false,
                title = title
            )
            // A timeStamp of -1 is replaced by the current time before it is formatted. setWhen
            // below applies the same rule separately.
            val time = DateUtilImpl.getReadablePassedTime(
                localeContext,
                if (timeStamp != -1L) timeStamp else System.currentTimeMillis()
            )
            val packageName = localeContext.packageName
            // here for tracking analytics when notification showed
            appAnalyticsManager.notificationReceiveEvent(title, deepLink.toString(), notificationIdServerSide)
            // All three view sets get identical inputs; they differ only in the layout resources
            // chosen inside each builder.
            val notificationView = createCustomCollapsedLayout(
                packageName,
                time,
                title,
                message,
                channelNameWithAppName,
                notificationBitmap,
                bundleSize
            )
            val notificationViewWithBigStyle = createCustomExpandedLayout(
                packageName,
                time,
                title,
                message,
                channelNameWithAppName,
                notificationBitmap,
                bundleSize
            )
            val smallNotificationView = createCustomHeadUpLayout(
                packageName,
                time,
                title,
                message,
                channelNameWithAppName,
                notificationBitmap,
                bundleSize
            )
            // No lines or summary text are added to this style; the expanded content comes from
            // the custom big view set on the builder.
            val bigNotificationStyle =
                NotificationCompat.InboxStyle()

            // Silent, so no sound or vibration plays, whatever the channel's importance.
            // Auto-cancel removes the notification when it is tapped. Title and text are set as
            // well as the custom views.
            var notificationCompat =
                NotificationCompat.Builder(localeContext, channelId)
                    .setSmallIcon(R.drawable.icon_notify)
                    .setContent(notificationView)
                    .setCustomBigContentView(notificationViewWithBigStyle)
                    .setContentIntent(clickIntent)
                    .setCustomHeadsUpContentView(smallNotificationView)
                    .setShowWhen(true)
                    .setWhen(if (timeStamp != -1L) timeStamp else System.currentTimeMillis())
                    .setStyle(bigNotificationStyle)
                    .setSilent(true)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setGroup(summaryId.toString())
                    .setDeleteIntent(
                        deleteIntent
                    )
            notificationCompat.setColor(ContextCompat.getColor(localeContext, R.color.colorPrimary))
            val notificationManager = NotificationManagerCompat.from(localeContext)
            // The ID defaults to the type's id, so two posts of one type with default IDs replace
            // each other. Passing distinct IDs, as the dummy notification does with a deep-link
            // hash, keeps them side by side.
            notificationManager.notify(
                notificationId,
                notificationCompat.build()
            )
            // The group summary is posted only on API 26+. Below that, only the individual
            // notification appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ZLog.i("notificationSize=$bundleSize", tag = "ffsdn4434rd")
                // For bundleSize 3 and channel "Chat", this gives "3 " plus message_from plus "
                // Chat " (with a trailing space). For 0 or negative values it gives message_from,
                // the channel name and the zapp string.
                val summaryText = if (bundleSize > 0)
                    "$bundleSize ${localeContext.getString(R.string.message_from)} $channelName "
                else
                    "${localeContext.getString(R.string.message_from)} $channelName ${localeContext.getString(
                        R.string.zapp
                    )}"
                // The summary shares the child's group and click intent. With setOnlyAlertOnce,
                // re-posting it under the same ID does not alert again.
                val notification = NotificationCompat.Builder(localeContext, channelId)
                    .setGroup(summaryId.toString())
                    .setGroupSummary(true)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(if (timeStamp != -1L) timeStamp else System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon_notify)
                    .setLargeIcon(notificationBitmap)
                    .setStyle(
                        NotificationCompat.InboxStyle()
                            .setSummaryText(
                                summaryText
                            )
                    )
                    .setColor(ContextCompat.getColor(localeContext, R.color.colorPrimary))
                    .setContentIntent(clickIntent)
                val summaryNotificationManager = NotificationManagerCompat.from(localeContext)
                // Posted under summaryId. If that value ever equals a child's notificationId, the
                // summary replaces the child notification.
                summaryNotificationManager.notify(summaryId, notification.build())
            }
        }
    }

    /**
     * Create broadcast for notification click or dismiss
     */
    private fun createOnClickNotificationBroadcast(
        context: Context,
        notificationIdServerSide: String,
        deepLink: String? = null,
        isDismiss: Boolean,
        title: String
    ): PendingIntent {
        // An explicit intent to NotificationClickIntentReceiver, so the broadcast is delivered
        // only to that class.
        val intent = Intent(context, NotificationClickIntentReceiver::class.java)
        // The server-side ID, deep link (possibly null), dismiss flag and title ride along as
        // extras, so the receiver can tell a tap from a dismissal.
        val bundle = bundleOf(
            Pair("NOTIFICATION_ID_SERVER_SIDE", notificationIdServerSide),
            Pair("deepLink", deepLink),
            Pair("IS_DISMISS_NOTIFICATION", isDismiss),
            Pair("TITLE_NOTIFICATION", title)
        )
        intent.putExtras(bundle)
        // The request code is the hash of the ID with the flag appended, for example "42false"
        // versus "42true". Distinct strings can still share a hash, in which case
        // FLAG_UPDATE_CURRENT gives the later call's extras to both. FLAG_IMMUTABLE is needed on
        // API 31+ targets, which must declare mutability.
        return PendingIntent.getBroadcast(
            context,
            (notificationIdServerSide + isDismiss).hashCode(), // it is unique identifier for notification item
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Builds the expanded view pair. When bundleSize is above 1, the time, channel and img_notif
     * views are hidden and left unset; otherwise they are shown and filled. For example, 3 hides
     * them, while 1 or 0 shows them. Title, description and avatar are always written.
     */
    private fun createCustomExpandedLayout(
        packageName: String,
        time: String,
        title: String,
        message: String?,
        channelName: String,
        imageBitmap: Bitmap,
        bundleSize: Int
    ): RemoteViews {
        val portraitView = RemoteViews(
            packageName,
            R.layout.notification_expanded_portrait
        ).apply {
            // Each RemoteViews is freshly built, so the hidden views never carry text from an
            // earlier post.
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            ZLog.i("time=>$time", tag = "ffsdn32efsdc")
            setTextViewText(R.id.txt_notif_name, title)
            setTextViewText(R.id.txt_notif_desc, message)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
        }
        // Same rules as the portrait variant, applied to the landscape layout so both orientations
        // look alike.
        val landscapeView = RemoteViews(
            packageName,
            R.layout.notification_expanded_landscape
        ).apply {
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            setTextViewText(R.id.txt_notif_name, title)
            setTextViewText(R.id.txt_notif_desc, message)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
        }
        // This constructor takes the landscape view first and the portrait view second. The system
        // picks one by orientation, and both must come from the same package.
        return RemoteViews(landscapeView, portraitView)
    }

    /**
     * Builds the collapsed content pair with the same bundleSize rule as the expanded one, using
     * the collapsed layouts.
     */
    private fun createCustomCollapsedLayout(
        packageName: String,
        time: String,
        title: String,
        message: String?,
        channelName: String,
        imageBitmap: Bitmap,
        bundleSize: Int
    ): RemoteViews {
        val portraitView = RemoteViews(
            packageName,
            R.layout.notification_collapsed_portrait
        ).apply {
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            setTextViewText(R.id.txt_notif_name, title)
            setTextViewText(R.id.txt_notif_desc, message)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
            ZLog.i("bundleSize=$bundleSize channelName=>$channelName", tag = "ffsdn32efsdc2")
        }
        // The landscape counterpart of the collapsed portrait view, with the same visibility rule.
        val landscapeView = RemoteViews(
            packageName,
            R.layout.notification_collapsed_landscape
        ).apply {
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            setTextViewText(R.id.txt_notif_name, title)
            setTextViewText(R.id.txt_notif_desc, message)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
        }
        // Landscape first, portrait second, as in the other builders.
        return RemoteViews(landscapeView, portraitView)
    }

    /**
     * Builds the heads-up pair, shown when the notification pops in over the screen; only the
     * layout resources differ from the other builders.
     */
    private fun createCustomHeadUpLayout(
        packageName: String,
        time: String,
        title: String,
        message: String?,
        channelName: String,
        imageBitmap: Bitmap,
        bundleSize: Int
    ): RemoteViews {
        val portraitView = RemoteViews(
            packageName,
            R.layout.notification_headup_portrait
        ).apply {
            // As in the other layouts, the head-up title is always written, while time and
            // channel text are only written when bundleSize is 0 or 1.
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            setTextViewText(R.id.txt_notif_desc, message)
            setTextViewText(R.id.txt_notif_name, title)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
        }
        // The landscape heads-up variant mirrors the portrait one.
        val landscapeView = RemoteViews(
            packageName,
            R.layout.notification_headup_landscape
        ).apply {
            if (bundleSize > 1) {
                setViewVisibility(R.id.txt_notif_time, View.GONE)
                setViewVisibility(R.id.txt_notif_channel, View.GONE)
                setViewVisibility(R.id.img_notif, View.GONE)
            } else {
                setViewVisibility(R.id.txt_notif_time, View.VISIBLE)
                setViewVisibility(R.id.txt_notif_channel, View.VISIBLE)
                setViewVisibility(R.id.img_notif, View.VISIBLE)
                setTextViewText(R.id.txt_notif_time, time)
                setTextViewText(R.id.txt_notif_channel, channelName)
            }
            setTextViewText(R.id.txt_notif_desc, message)
            setTextViewText(R.id.txt_notif_name, title)
            setImageViewBitmap(
                R.id.img_notif_avatar,
                imageBitmap
            )
        }
        return RemoteViews(landscapeView, portraitView)
    }

    /**
     * Posts a CONVERSATION notification built from a deep link on Dispatchers.IO, where the
     * blocking bitmap load is allowed. The link's hash is the notification ID and the link itself
     * is the title and server-side ID, so each distinct link gets its own entry. A null context
     * leaves the message empty.
     */
    private fun createDummyNotification(
        context: Context?,
        scope: CoroutineScope,
        deepLink: String,
        bundleSize: Int
    ) {

        scope.launch(Dispatchers.IO) {
            // The context is re-localised before use, so channel names and texts follow the app's
            // chosen locale.
            val localeContext = Utils.changeContextLocale(context)
            createAppNotification(
                localeContext,
                NotificationTypesEnum.CONVERSATION,
                notificationId = deepLink.hashCode(),
                notificationIdServerSide = deepLink,
                title = deepLink,
                message = context?.getString(R.string.fake_long_text)
                    ?: "",
                bundleSize = bundleSize,
                timeStamp = System.currentTimeMillis(),
                imageUrl = "notificationItem.image",
                deepLink = deepLink
            )
        }
    }

    /**
     * Posts a STREAK notification with a random message from streak_messages and a title formatted
     * with 3. It uses the type's default ID, so each call replaces the previous streak
     * notification. A null context throws inside the coroutine at the first line. bundleSize 1
     * keeps the time and channel views visible.
     */
    fun createDummyStreakNotification(context: Context?, scope: CoroutineScope, deepLink: String) {
        scope.launch(Dispatchers.IO) {
            val messages = context!!.resources.getStringArray(R.array.streak_messages)
            // random() throws if the string array is empty.
            val randomMessage = messages.random()
            createAppNotification(
                Utils.changeContextLocale(context),
                NotificationTypesEnum.STREAK,
                notificationIdServerSide = deepLink,
                title = context.getString(
                    R.string.streak_is_breaking,
                    3
                ),
                message = randomMessage,
                bundleSize = 1,
                timeStamp = System.currentTimeMillis(),
                imageUrl = "notificationItem.image",
                deepLink = deepLink
            )
        }
    }

    /**
     * Posts one CONVERSATION notification for a fixed purchase-lesson link with bundleSize 3. That
     * value hides the time, channel and image views in every layout and yields a summary text
     * starting with "3 ".
     */
    fun createDummyDeeplinkNotifications(context: Context?, lifecycleScope: CoroutineScope) {
        createDummyNotification(
            context,
            lifecycleScope,
            "talvelio://purchase-lesson/?pid=33001&status=failure&title=test&expire=1222&thumbnail=ddss",
            3
        )
    }

}
