/*
 * Builds a media playback notification through a fluent Builder that collects actions,
 * compact-view action indices, a media session, a large icon, a title and text. build() chooses
 * one of two paths. On a matching Huawei device it renders the actions into custom collapsed and
 * expanded RemoteViews layouts. Everywhere else it uses standard notification actions with a
 * MediaStyle bound to the session. The resulting Notification is returned wrapped in a
 * MediaNotificationBuilder instance.
 */
package com.talvelio.service.lessonPlayer.microManagers

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaStyleNotificationHelper
import com.talvelio.R
import io.sentry.Sentry
import java.lang.reflect.InvocationTargetException
import java.util.Locale

class MediaNotificationBuilder {
    /**
     * Assigned only by Builder.build, so reading it on an instance created any other way throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notification: Notification

    companion object {
        class Builder(private val context: Context, channelId: String?) {
            /**
             * The non-null assertion throws NullPointerException for a null channelId; immediate
             * foreground-service behavior has the system show the notification without its usual
             * deferral.
             */
            val builder = NotificationCompat.Builder(context, channelId!!).apply {
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            }
            /**
             * Kept in insertion order, because setSmallActions refers to entries by their index
             * here.
             */
            var mActions: MutableList<NotificationCompat.Action> = mutableListOf()
            /**
             * Indices into mActions for the compact view: MediaStyle uses them directly, and the
             * custom layout maps them through getSmallActions.
             */
            private var smallActions: IntArray = intArrayOf()
            /**
             * Read only by buildNormal; the custom-layout path ignores it.
             */
            private var mediaSession: MediaSession? = null
            /**
             * Icon, title and text are held here rather than set on builder, because only one of
             * the two build paths applies them and each does so differently.
             */
            private var bigIcon: Bitmap? = null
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

            fun setMediaSession(mediaSession: MediaSession?): Builder {
                this.mediaSession = mediaSession
                return this
            }

            fun setSmallIcon(icon: Int): Builder {
                builder.setSmallIcon(icon)
                return this
            }

            fun setOngoing(isOnGoing: Boolean): Builder {
                builder.setOngoing(isOnGoing)
                return this
            }

            fun setLargeIcon(icon: Bitmap?): Builder {
                this.bigIcon = icon
                return this
            }

            fun setContentIntent(pi: PendingIntent?): Builder {
                builder.setContentIntent(pi)
                return this
            }

            fun setWhen(time: Long): Builder {
                builder.setWhen(time)
                return this
            }

            fun setVisibility(visibility: Int): Builder {
                builder.setVisibility(visibility)
                return this
            }

            fun setContentTitle(title: CharSequence?): Builder {
                this.contentTitle = title
                return this
            }

            fun setSilent(): Builder {
                builder.setSound(null)
                return this
            }

            fun setOnlyAlertOnce(): Builder {
                builder.setOnlyAlertOnce(true)
                return this
            }

            fun setContentText(text: CharSequence?): Builder {
                this.subText = text
                return this
            }

            /**
             * Each call builds a new Notification from the same underlying builder, so calling it
             * again reflects any setters used since.
             */
            fun build(): MediaNotificationBuilder {
                val mediaNotificationBuilder = MediaNotificationBuilder()
                mediaNotificationBuilder.notification = if (isHuawei()) {
                    buildInHuawei()
                } else {
                    buildNormal()
                }
                return mediaNotificationBuilder
            }

            private fun resolveColor(color: Int): Int {
                // Only TRANSPARENT is resolved: it becomes the status-bar title text color from
                // the platform style, or white if the attribute is missing. Any other color is
                // returned unchanged.
                return when (color) {
                    Color.TRANSPARENT -> {
                        val typedArray = context.obtainStyledAttributes(
                            android.R.style.TextAppearance_StatusBar_EventContent_Title,
                            intArrayOf(android.R.attr.textColor))
                        val attributeResolutionResult = typedArray.getColor(
                            0,
                            ContextCompat.getColor(context, android.R.color.white)
                        )
                        // TypedArray must be recycled once the value is read.
                        typedArray.recycle()
                        attributeResolutionResult
                    }

                    else -> color
                }
            }

            /**
             * Inflates one button layout per action, setting its icon, tint, click intent and
             * content description.
             */
            private fun generateActionView(action: NotificationCompat.Action): RemoteViews {
                val tombstone = action.actionIntent == null
                val button = RemoteViews(
                    context.packageName, R.layout.notification_media_action
                )
                button.setImageViewResource(R.id.action0, action.icon)
                val color = resolveColor(Color.TRANSPARENT)
                // Tint the action icon through the hidden RemoteViews API
                try {
                    val mtd = RemoteViews::class.java.getMethod(
                        "setDrawableParameters",
                        Int::class.java,
                        Boolean::class.java,
                        Int::class.java,
                        Int::class.java,
                        PorterDuff.Mode::class.java,
                        Int::class.java
                    )
                    // Tints the icon with SRC_ATOP using the resolved text color; the -1 arguments
                    // are passed as given to the reflected method.
                    mtd?.invoke(
                        button,
                        R.id.action0,
                        false,
                        -1,
                        color,
                        PorterDuff.Mode.SRC_ATOP,
                        -1
                    )
                } catch (e: NoSuchMethodException) {
                    // Reflection failures are only reported and printed, and the button is still
                    // returned without the tint.
                    Sentry.captureException(e)
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    Sentry.captureException(e)
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    Sentry.captureException(e)
                    e.printStackTrace()
                }
                // An action without a PendingIntent still shows its icon but gets no click
                // handler.
                if (!tombstone) {
                    button.setOnClickPendingIntent(R.id.action0, action.actionIntent)
                }
                button.setContentDescription(R.id.action0, action.title)
                return button
            }

            /**
             * Indices past the end of mActions are skipped. Example: with 3 actions and
             * smallActions [0, 2, 5], the result is actions 0 and 2.
             */
            private fun getSmallActions(): List<NotificationCompat.Action> {
                val actions = mutableListOf<NotificationCompat.Action>()
                for (i in smallActions) {
                    if (i < mActions.size) {
                        actions.add(mActions[i])
                    }
                }
                return actions
            }

            @SuppressLint("NewApi")
            private fun buildInHuawei(): Notification {
                val rcv = RemoteViews(
                    context.packageName,
                    R.layout.notification_media_player
                )
                // Clears whatever the layout already holds in the actions container before the
                // generated buttons are appended.
                rcv.removeAllViews(R.id.actions)
                for (action in getSmallActions()) {
                    rcv.addView(R.id.actions, generateActionView(action))
                }
                val exrcv = RemoteViews(
                    context.packageName,
                    R.layout.notification_media_player_expanded
                )
                exrcv.removeAllViews(R.id.actions)
                for (action in mActions) {
                    exrcv.addView(R.id.actions, generateActionView(action))
                }
                rcv.setImageViewBitmap(R.id.icon, bigIcon)
                exrcv.setImageViewBitmap(R.id.icon, bigIcon)
                // RemoteViews calls the TextView's setText method by name; the subtitle appears
                // only in the expanded view.
                rcv.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                exrcv.setCharSequence(R.id.lbl_title, "setText", contentTitle)
                exrcv.setCharSequence(R.id.lbl_subtitle, "setText", subText)


                if (android.os.Build.DEVICE.equals("hwG700-U10", ignoreCase = true)) {
                    // Applies a fixed background color to the root of both layouts on this device.
                    rcv.setInt(R.id.root, "setBackgroundColor", Color.parseColor("#a0a0a0"))
                    exrcv.setInt(R.id.root, "setBackgroundColor", Color.parseColor("#a0a0a0"))
                }
                // Below API 24 the custom views are not attached, so the notification is built
                // without the title, icon or actions prepared above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    builder.setCustomContentView(rcv)
                    builder.setCustomBigContentView(exrcv)
                }
                return builder.build()
            }

            @SuppressLint("NewApi")
            private fun buildNormal(): Notification {
                // builder persists across build calls, so clearing first stops a repeated build
                // from duplicating actions.
                builder.clearActions()
                for (action in mActions.iterator()) {
                    builder.addAction(action)
                }
                builder
                    .setContentTitle(contentTitle)
                    .setContentText(subText)
                    .setLargeIcon(bigIcon)
                // Without a session no MediaStyle is applied and smallActions has no effect, but
                // the actions still appear as standard buttons.
                mediaSession?.let {
                    builder.setStyle(
                        MediaStyleNotificationHelper.MediaStyle(it)
                            .setShowActionsInCompactView(*smallActions)
                    )
                }
                return builder.build()
            }

            @SuppressLint("DefaultLocale")
            private fun isHuawei(): Boolean {
                return Build.DEVICE.equals("hwG700-U10", ignoreCase = true) &&
                        Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei")
            }
        }
    }
}
