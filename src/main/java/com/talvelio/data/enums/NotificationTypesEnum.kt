/*
 * Binds each notification kind to its notification id, group summary id, channel name resource,
 * channel id, importance and lock-screen visibility. Each kind owns its own block of a thousand
 * ids, with the summary id one above the notification id, so the ids of different kinds don't
 * collide.
 */
package com.talvelio.data.enums

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.talvelio.R

/**
 * These ids are plain ints that share one space, so every summary id must differ from every
 * notification id.
 */
private const val NOTIFICATION_ID_MEDIA_PLAYER = 1000
private const val NOTIFICATION_SUMMARY_ID_MEDIA_PLAYER = 1001
/**
 * Keep channel id strings unchanged once channels exist on a device, because Android identifies a
 * channel by its id.
 */
private const val NOTIFICATION_CHANNEL_ID_MEDIA_PLAYER = "mediaPlayer"

private const val NOTIFICATION_DOWNLOAD = 2000
private const val NOTIFICATION_SUMMARY_ID_DOWNLOAD = 2001
private const val NOTIFICATION_CHANNEL_ID_DOWNLOAD = "download"

private const val NOTIFICATION_STREAK = 4000
private const val NOTIFICATION_SUMMARY_ID_STREAK = 4001
private const val NOTIFICATION_CHANNEL_ID_STREAK = "streak"

private const val NOTIFICATION_REENGAGEMENT = 5000
private const val NOTIFICATION_SUMMARY_ID_REENGAGEMENT = 5001
private const val NOTIFICATION_CHANNEL_ID_REENGAGEMENT = "reengagement"

private const val NOTIFICATION_CONVERSATION = 6000
private const val NOTIFICATION_SUMMARY_ID_CONVERSATION = 6001
private const val NOTIFICATION_CHANNEL_ID_CONVERSATION = "conversation"

private const val NOTIFICATION_CAMPAIGN = 7000
private const val NOTIFICATION_SUMMARY_ID_CAMPAIGN = 7001
private const val NOTIFICATION_CHANNEL_ID_CAMPAIGN = "campaign"

/**
 * channelName holds a string resource id, not text; importance takes NotificationManagerCompat
 * levels and lockscreenVisibility takes NotificationCompat visibility values.
 */
enum class NotificationTypesEnum(val id:Int, val summaryId:Int, val channelName: Int, val channelId: String, val importance: Int, val lockscreenVisibility: Int) {
    /**
     * MEDIA_PLAYER is the only kind created at low importance; every kind, this one included, is
     * public on the lock screen.
     */
    MEDIA_PLAYER(NOTIFICATION_ID_MEDIA_PLAYER, NOTIFICATION_SUMMARY_ID_MEDIA_PLAYER, R.string.media_player_channel, NOTIFICATION_CHANNEL_ID_MEDIA_PLAYER, NotificationManagerCompat.IMPORTANCE_LOW, NotificationCompat.VISIBILITY_PUBLIC),
    DOWNLOAD(NOTIFICATION_DOWNLOAD, NOTIFICATION_SUMMARY_ID_DOWNLOAD, R.string.downlaod_channel, NOTIFICATION_CHANNEL_ID_DOWNLOAD, NotificationManagerCompat.IMPORTANCE_HIGH, NotificationCompat.VISIBILITY_PUBLIC),
    STREAK(NOTIFICATION_STREAK, NOTIFICATION_SUMMARY_ID_STREAK, R.string.streak_channel, NOTIFICATION_CHANNEL_ID_STREAK, NotificationManagerCompat.IMPORTANCE_HIGH, NotificationCompat.VISIBILITY_PUBLIC),
    RE_ENGAGEMENT(NOTIFICATION_REENGAGEMENT, NOTIFICATION_SUMMARY_ID_REENGAGEMENT, R.string.remider_channel, NOTIFICATION_CHANNEL_ID_REENGAGEMENT, NotificationManagerCompat.IMPORTANCE_HIGH, NotificationCompat.VISIBILITY_PUBLIC),
    CONVERSATION(NOTIFICATION_CONVERSATION, NOTIFICATION_SUMMARY_ID_CONVERSATION, R.string.conversation_channel, NOTIFICATION_CHANNEL_ID_CONVERSATION, NotificationManagerCompat.IMPORTANCE_HIGH, NotificationCompat.VISIBILITY_PUBLIC),
    CAMPAIGN(NOTIFICATION_CAMPAIGN, NOTIFICATION_SUMMARY_ID_CAMPAIGN, R.string.campaign_channel, NOTIFICATION_CHANNEL_ID_CAMPAIGN, NotificationManagerCompat.IMPORTANCE_HIGH, NotificationCompat.VISIBILITY_PUBLIC)
}
