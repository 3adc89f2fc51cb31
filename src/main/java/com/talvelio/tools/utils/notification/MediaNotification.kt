/*
 * Builds a media playback notification and wraps it in MediaNotification. The nested Builder
 * passes some settings straight to a NotificationCompat.Builder and holds the actions,
 * compact-view indexes, session token, large icon, title and text until build. build then takes
 * one of two paths. On Huawei devices running API 21 or 22, or on one named device, it fills
 * custom RemoteViews layouts with action buttons, icon and text. Everywhere else it uses the
 * standard MediaStyle. Indexes given to setSmallActions are resolved only at build time, against
 * whatever actions have been added by then.
 */
package com.talvelio.tools.utils.notification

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
import java.lang.reflect.Method
import java.util.Locale

class MediaNotification {

    /**
     * Set only by Builder.build, so reading it on an instance made any other way throws.
     */
    lateinit var notification: Notification
    companion object {
        class Builder(private val context: Context, channelId: String?) {

            /**
             * A null channelId throws here, when the Builder is constructed.
             */
            val builder = NotificationCompat.Builder(context, channelId!!)
            /**
             * Actions in the order they were added. Both build paths read this list, and
             * setSmallActions refers to its positions.
             */
            var mActions = mutableListOf<NotificationCompat.Action>()
            /**
             * Positions in mActions to show in the collapsed view. For example, 0, 2 means the
             * first and third added actions.
             */
            private var smallActions = intArrayOf()
            private var token: MediaSessionCompat.Token? = null
            private var bigIcon: Bitmap? = null
            /**
             * Title and text are kept here instead of on builder, because the Huawei path writes
             * them into its own layouts.
             */
            private var contentTitle: CharSequence? = null
            private var subText: CharSequence? = null

            fun addAction(action: NotificationCompat.Action): Builder {
                mActions.add(action)
                return this
            }

            fun setSmallActions(vararg actions: Int): Builder {
                smallActions = actions
                return this
            }

            fun setMediaSession(token: MediaSessionCompat.Token?): Builder {
                this.token = token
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

            fun setWhen(whenMillis: Long): Builder {
                builder.setWhen(whenMillis)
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

            /**
             * Calls both silencing methods on the compat builder.
             */
            fun setSilent(): Builder {
                builder.setNotificationSilent();
                builder.setSilent(true);
                return this
            }

            fun setOnlyAlertOnce(): Builder {
                builder.setOnlyAlertOnce(true);
                return this
            }

            fun setContentText(text: CharSequence?): Builder {
                subText = text
                return this
            }

            /**
             * Each call makes a new wrapper but reuses the same compat builder, so settings from
             * earlier calls carry over.
             */
            fun build(): MediaNotification {
                val notification = MediaNotification()
                notification.notification = if (isHuawei())
                    buildInHuawei()
                else
                    buildNormal()
                return notification
            }

            /**
             * Zero means no color was given. In that case it reads textColor from the status bar
             * event title style and falls back to white. Any other value is returned unchanged.
             * The recycle call frees the styled attribute array.
             */
            private fun resolveColor(color: Int): Int {
                if (color == 0) {
                    val attrs = intArrayOf(android.R.attr.textColor)
                    val ta = context.obtainStyledAttributes(
                        android.R.style.TextAppearance_StatusBar_EventContent_Title,
                        attrs
                    )
                    val result = ta.getColor(0, ContextCompat.getColor(context, android.R.color
                            .white))
                    ta.recycle()
                    return result
                }
                return color
            }

            /**
             * Inflates one button layout for an action and sets its icon, tint, click intent and
             * content description.
             */
            private fun generateActionView(
                action: NotificationCompat.Action
            ): RemoteViews {
                // An action without a PendingIntent still gets a visible icon but no click
                // handler.
                val tombstone = action.actionIntent == null

                val button =
                    RemoteViews(
                        context.packageName,
                        R.layout.notification_media_action
                    )
                button.setImageViewResource(R.id.action0, action.icon)
                val actionColor = resolveColor(0)
                // If the reflective lookup or call fails, the error is reported to Sentry and
                // printed. The button is still returned, just without the tint.
                var setTintMethod: Method?
                try {
                    // Tint the action icon through the hidden RemoteViews method
                    setTintMethod = RemoteViews::class.java.getMethod(
                        "setDrawableParameters",
                        Int::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        PorterDuff.Mode::class.java,
                        Int::class.javaPrimitiveType
                    )
                    // The -1 arguments and SRC_ATOP tint the icon on view action0 with
                    // actionColor.
                    setTintMethod?.invoke(
                        button,
                        R.id.action0,
                        false,
                        -1,
                        actionColor,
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
                if (!tombstone) {
                    button.setOnClickPendingIntent(R.id.action0, action.actionIntent)
                }
                button.setContentDescription(R.id.action0, action.title)
                return button
            }

            /**
             * Maps the stored indexes to actions and silently drops any index beyond the list. For
             * example, indexes 0, 2 with two actions yield only the first action. Output order
             * follows the index order, and a repeated index adds the same action twice.
             */
            private fun getSmallActions():List<NotificationCompat.Action>{
                val output = mutableListOf<NotificationCompat.Action>()
                for (i in smallActions)
                    if (i < mActions.size)
                        output.add(mActions[i])
                return output
            }

            /**
             * The collapsed layout gets only the small actions, while the expanded layout gets
             * every action. Both layouts have their actions container cleared before buttons are
             * added. Only the expanded layout shows the subtitle.
             */
            private fun buildInHuawei(): Notification {
                val remoteViews =
                    RemoteViews(context.packageName, R.layout.notification_media_player)

                remoteViews.removeAllViews(R.id.actions)
                for (action in getSmallActions()) {
                    remoteViews.addView(R.id.actions, generateActionView(action))
                }

                val bigRemoteViews =
                    RemoteViews(context.packageName, R.layout.notification_media_player_expanded)
                bigRemoteViews.removeAllViews(R.id.actions)
                for (action in mActions)
                    bigRemoteViews.addView(R.id.actions, generateActionView(action))

                remoteViews.setImageViewBitmap(R.id.icon, bigIcon)
                bigRemoteViews.setImageViewBitmap(R.id.icon, bigIcon)

                // Text is set through setCharSequence calling setText by name on the target views.
                remoteViews.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                bigRemoteViews.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                bigRemoteViews.setCharSequence(R.id.lbl_subtitle, "setText", subText)

                // For that one device name, both layouts get a fixed background color on the root
                // view.
                if (Build.DEVICE.equals("hwG700-U10", ignoreCase = true)) {
                    remoteViews.setInt(R.id.root, "setBackgroundColor", Color.parseColor("#a0a0a0"))
                    bigRemoteViews.setInt(
                        R.id.root,
                        "setBackgroundColor",
                        Color.parseColor("#a0a0a0")
                    )
                }

                builder.setCustomContentView(remoteViews)
                builder.setCustomBigContentView(bigRemoteViews)

                return builder.build()
            }

            /**
             * The compat builder's own action list is cleared first, so building twice does not
             * add the actions twice.
             */
            private fun buildNormal(): Notification {
                builder.mActions.clear()
                for (action in mActions)
                    builder.addAction(action)
                return builder
                    .setContentTitle(contentTitle)
                    .setContentText(subText)
                    .setLargeIcon(bigIcon)
                    .setStyle(
                        androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(*smallActions)
                            .setMediaSession(token)
                    )
                    .build()
            }

            /**
             * Returns true only when the manufacturer contains huawei and either the SDK is 21 or
             * 22 or the device matches the one name. For example, a Huawei phone on API 23 with
             * another device name takes the normal path.
             */
            private fun isHuawei(): Boolean {
                return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                        || Build.DEVICE.equals("hwG700-U10", ignoreCase = true)
                        ) && Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei")
            }

        }
    }
}
