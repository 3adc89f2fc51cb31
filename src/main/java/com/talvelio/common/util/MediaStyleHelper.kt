package com.talvelio.common.util

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

/**
 * A notification builder filled from the media session: title, artist, art, the session's
 * activity and a stop on dismiss.
 */
object MediaStyleHelper {

    /**
     * A builder for the session's notification, or null when the session has no metadata yet.
     */
    @JvmStatic
    fun from(context: Context, mediaSession: MediaSessionCompat, channelId: String): Builder? {
        val controller = mediaSession.controller
        val metadata = controller.metadata ?: return null
        val description = metadata.description
        val builder = Builder(context, channelId, mediaSession)
        builder.builder
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setSubText(description.description)
            .setLargeIcon(description.iconBitmap)
            .setContentIntent(controller.sessionActivity)
            .setDeleteIntent(androidx.media.session.MediaButtonReceiver.buildMediaButtonPendingIntent(context, android.support.v4.media.session.PlaybackStateCompat.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }

    /**
     * Wraps a NotificationCompat.Builder with a MediaStyle whose compact view shows the chosen
     * actions.
     */
    class Builder(context: Context, channelId: String, private val mediaSession: MediaSessionCompat) {
        val builder = NotificationCompat.Builder(context, channelId)
        private var compactActions = intArrayOf()

        fun addAction(action: NotificationCompat.Action): Builder {
            builder.addAction(action)
            return this
        }

        /** The indices of the actions shown in the compact view. */
        fun setSmallActions(vararg actions: Int): Builder {
            compactActions = actions
            return this
        }

        fun setSmallIcon(icon: Int): Builder {
            builder.setSmallIcon(icon)
            return this
        }

        fun setContentIntent(intent: android.app.PendingIntent?): Builder {
            builder.setContentIntent(intent)
            return this
        }

        fun build(): MediaNotification {
            builder.setStyle(MediaStyle().setMediaSession(mediaSession.sessionToken).setShowActionsInCompactView(*compactActions))
            return MediaNotification(builder.build())
        }
    }
}
