/*
 * Builds an Android media notification from a fluent Builder, choosing between two layouts at
 * build time. Most content (title, text, large icon, session token, actions and compact indices)
 * is only stored in Builder fields, while icon, intent, timestamp, visibility and alert flags go
 * straight into a wrapped NotificationCompat.Builder. On build(), devices matched by isHuawei get
 * custom RemoteViews with hand-made action buttons, and all others get a standard MediaStyle
 * notification. The result is wrapped in a MediaNotificationBuilder whose notification field holds
 * it.
 */
package com.talvelio.service.player

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.talvelio.R

import io.sentry.Sentry

import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * Carrier for the built result; notification is lateinit, so reading it before Builder.build()
 * assigns it throws UninitializedPropertyAccessException.
 */
class MediaNotificationBuilder {
    lateinit var notification: Notification

    companion object {

        /**
         * channelId must be non-null, since the !! in the wrapped builder's initializer throws
         * NullPointerException at construction otherwise.
         */
        class Builder(private val context: Context, channelId: String?) {
            /**
             * Indices into mActions for the actions shown in collapsed or compact form; it starts
             * empty, so nothing is shown compact until setSmallActions is called.
             */
            private var smallActions = IntArray(0) { -1 }

            private var contentTitle: CharSequence? = null
            private var subText: CharSequence? = null
            private var sessionToken: MediaSessionCompat.Token? = null

            /**
             * Actions in the order they were added; their positions are what smallActions refers
             * to.
             */
            var mActions: MutableList<NotificationCompat.Action> = mutableListOf()

            private var bigIcon: Bitmap? = null


            val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId!!)

            fun addAction(action: NotificationCompat.Action): MediaNotificationBuilder.Companion.Builder {
                mActions.add(action)
                return this
            }

            fun setSmallActions(vararg actions: Int): MediaNotificationBuilder.Companion.Builder {
                smallActions = actions
                return this
            }

            fun setMediaSession(token: MediaSessionCompat.Token?): Builder {
                sessionToken = token
                return this
            }

            fun setSmallIcon(icon: Int): Builder {
                builder.setSmallIcon(icon)

                return this
            }

            fun setLargeIcon(icon: Bitmap?): Builder {
                bigIcon = icon
                return this
            }

            fun setContentIntent(pi: PendingIntent?): Builder {
                builder.setContentIntent(pi)
                return this
            }

            fun setWhen(timestamp: Long): Builder {
                builder.setWhen(timestamp)
                return this
            }

            fun setVisibility(visibility: Int): Builder {
                builder.setVisibility(visibility)
                return this
            }

            fun setContentTitle(title: CharSequence?): Builder {
                contentTitle = title
                return this
            }

            fun setSilent(): Builder {
                builder.setNotificationSilent()
                builder.setSilent(true)
                return this
            }

            fun setOnlyAlertOnce(): Builder {
                builder.setOnlyAlertOnce(true)
                return this
            }

            fun setContentText(text: CharSequence?): Builder {
                subText = text
                return this
            }


            /**
             * Every call creates a new wrapper and rebuilds from the current fields, so setters
             * called after one build() affect only later builds.
             */
            fun build(): MediaNotificationBuilder {
                val mediaNotificationBuilder = MediaNotificationBuilder()
                mediaNotificationBuilder.notification =
                    if (isHuawei()) buildInHuawei() else buildNormal()

                return mediaNotificationBuilder
            }

            /**
             * Returns a non-zero color unchanged; for 0 it reads textColor from the platform
             * status-bar title style, falling back to white when the attribute is absent, and
             * recycles the TypedArray before returning.
             */
            private fun resolveColor(color: Int): Int {
                if (color != 0)
                    return color

                val attrs = intArrayOf(android.R.attr.textColor)
                val ta = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent_Title, attrs)
                val colorAttr = ta.getColor(0, ContextCompat.getColor(context, android.R.color.white))
                ta.recycle()

                return colorAttr
            }




        /**
         * Inflates one action button, sets its icon and description, and attaches the click intent
         * only when the action has one, so an action without an intent still shows but does
         * nothing on tap.
         */
        private fun generateActionView(action: NotificationCompat.Action): RemoteViews {
            val tombstone = action.actionIntent == null
            val button = RemoteViews(context.packageName, R.layout.notification_media_action)
            button.setImageViewResource(R.id.action0, action.icon)

            val tintColorInt = resolveColor(0)
            // The tint is applied by reflection; when the method is absent or the call fails, the
            // exception goes to Sentry and the button is still returned, only without the tint.
            try {
                // Tint the compat action button through the hidden setDrawableParameters method
                val method = RemoteViews::class.java.getMethod(
                    "setDrawableParameters",
                    Integer.TYPE,
                    java.lang.Boolean.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    PorterDuff.Mode::class.java,
                    Integer.TYPE
                )
                method?.invoke(
                    button,
                    R.id.action0,
                    false,
                    -1,
                    tintColorInt,
                    PorterDuff.Mode.SRC_ATOP,
                    -1
                )
            } catch (e: NoSuchMethodException) {
                Sentry.captureException(e)
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                Sentry.captureException(e)
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                Sentry.captureException(e)
                e.printStackTrace()
            }

            if (!tombstone) button.setOnClickPendingIntent(R.id.action0, action.actionIntent)
            button.setContentDescription(R.id.action0, action.title)
            return button
        }

            /**
             * Maps each index in smallActions to its action and skips indices at or past the list
             * size, e.g. indices 0 and 2 with two actions give only the first action.
             */
            private fun getSmallActions(): List<NotificationCompat.Action> {
                val actions: MutableList<NotificationCompat.Action> = ArrayList()

                for (i in smallActions) {
                    if (i < mActions.size) actions.add(mActions[i])
                }

                return actions
            }


            /**
             * Custom-view path: the collapsed layout gets only the small actions, while the
             * expanded one gets all actions plus the subtitle. removeAllViews clears each actions
             * container before buttons are added, and no MediaStyle or session token is applied
             * here.
             */
            private fun buildInHuawei(): Notification {

                val collapsedRemoteView = RemoteViews(context.packageName, R.layout.notification_media_player)
                collapsedRemoteView.removeAllViews(R.id.actions)
                for (action in getSmallActions()) {
                    collapsedRemoteView.addView(R.id.actions, generateActionView(action))
                }
                val expandedRemoteView = RemoteViews(context.packageName, R.layout.notification_media_player_expanded)
                expandedRemoteView.removeAllViews(R.id.actions)
                for (action in mActions) {
                    expandedRemoteView.addView(R.id.actions, generateActionView(action))
                }
                collapsedRemoteView.setImageViewBitmap(R.id.icon, bigIcon)
                expandedRemoteView.setImageViewBitmap(R.id.icon, bigIcon)

                collapsedRemoteView.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                expandedRemoteView.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                expandedRemoteView.setCharSequence(R.id.lbl_subtitle, "setText", subText)

                // Only on this one device model are both roots given a fixed background color.
                if (Build.DEVICE.equals("hwG700-U10", ignoreCase = true)) {
                    collapsedRemoteView.setInt(R.id.root, "setBackgroundColor", Color.parseColor("#a0a0a0"))
                    expandedRemoteView.setInt(R.id.root, "setBackgroundColor", Color.parseColor("#a0a0a0"))
                }

                builder.setCustomContentView(collapsedRemoteView)
                builder.setCustomBigContentView(expandedRemoteView)

                return builder.build()

            }

            /**
             * Clears the wrapped builder's action list first, so repeated build() calls do not add
             * the same actions twice.
             */
            private fun buildNormal(): Notification {
                builder.mActions.clear()
                for (mAction in mActions)
                    builder.addAction(mAction)


                // smallActions becomes the compact-view index list of MediaStyle, so the indices
                // must refer to positions in mActions.
                builder
                    .setContentTitle(contentTitle)
                    .setContentText(subText)
                    .setLargeIcon(bigIcon)
                    .setStyle(
                        androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(*smallActions)
                            .setMediaSession(sessionToken)
                    )

                return builder.build()
            }

            /**
             * True only when the manufacturer name contains "huawei" and either the API level is
             * 21 or 22 or the device name matches; e.g. a Huawei phone on API 23 with another
             * device name gets buildNormal.
             */
            private fun isHuawei(): Boolean {
                return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                        || Build.DEVICE.equals("hwG700-U10", ignoreCase = true)) &&
                        Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei")
            }
        }
    }

}
