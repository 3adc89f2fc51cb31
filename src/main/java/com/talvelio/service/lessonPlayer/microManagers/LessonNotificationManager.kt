/*
 * Builds and keeps current the media-player notification and a Media3 MediaSession for lesson
 * playback. The constructor lambdas are read each time a button set or notification is rebuilt, so
 * callbacks see the current repeat mode and play state. Notification buttons send intents to
 * LessonService, while session custom commands go straight to handlePlayerAction.
 * updateNotification rewrites the action list in place and then posts the notification, emits
 * foreground start or stop events on notificationCommandEvent, or both. createMediaSession without
 * an argument needs a player that an earlier call has already stored.
 */
package com.talvelio.service.lessonPlayer.microManagers

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.OptIn
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.talvelio.R
import com.talvelio.data.enums.LessonNotificationCommandEnum
import com.talvelio.data.enums.NotificationTypesEnum
import com.talvelio.data.enums.PlayerActionsEnum
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.ui.main.MainActivity
import com.talvelio.usecase.MediaUrls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class LessonNotificationManager(
    val lifecycleScope: CoroutineScope,
    val applicationContext: Context,
    val mediaUrls: MediaUrls,
    val repeatMode: () -> RepeatModeEnum,
    val isPlaying: () -> Boolean,
    val handlePlayerAction: (actionName: String) -> Unit,
) {
    /**
     * Null until createMediaSession runs and null again after stopMediaSession; most uses go
     * through ?. so session work is skipped while it is null.
     */
    var mediaSession: MediaSession? = null

    /**
     * Kept so createMediaSession can rebuild the session with no argument; its default parameter
     * uses !!, which throws if no player was ever passed in.
     */
    private var player: ForwardingPlayer? = null

    /**
     * Selects which foreground event updateNotification emits; within this class it is only reset
     * to false, in stopMediaSession.
     */
    var serviceIsForeground = false
    private var artworkTarget: CustomTarget<Bitmap>? = null

    /**
     * Replay of 1 hands the last command to a new collector; each emit is launched in
     * lifecycleScope so callers, including the synchronized updateNotification, never suspend on
     * it.
     */
    private val _notificationCommandEvent =
        MutableSharedFlow<LessonNotificationCommandEnum>(1, 0, BufferOverflow.SUSPEND)
    val notificationCommandEvent: SharedFlow<LessonNotificationCommandEnum> = _notificationCommandEvent

    /**
     * Receives title, subtitle, album artist and artwork URI in setLessonContentToNotification; it
     * is built only for the session's bitmap loader.
     */
    val mediaMetadataBuilder = MediaMetadata.Builder()

    /**
     * Request code 20 with SINGLE_TOP and CLEAR_TOP brings an existing MainActivity forward
     * instead of stacking a new one.
     */
    private val contentIntent: PendingIntent by lazy {
        Intent(applicationContext, MainActivity::class.java).apply {
            this.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.run {
            PendingIntent.getActivity(
                applicationContext,
                20,
                this,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * One builder serves the whole lifetime; updateNotification edits its mActions list in place,
     * so the slot order set in addNotificationActions must hold.
     */
    private val mediaNotificationBuilder: MediaNotificationBuilder.Companion.Builder by lazy {
        MediaNotificationBuilder.Companion.Builder(
            applicationContext, NotificationTypesEnum.MEDIA_PLAYER.channelId
        ).apply {
            setSilent()
            setWhen(0L)
            setOngoing(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
    }

    /**
     * Each of these getters builds a fresh Action and PendingIntent on every read.
     */
    private val forwardAction
        get() = applicationContext.getString(R.string.next).let {
            generateAction(R.drawable.ic_media_next, it, PlayerActionsEnum.FORWARD.title)
        }

    /**
     * The button's session command uses the same PlayerActionsEnum title that onCustomCommand
     * passes on to handlePlayerAction.
     */
    private val forwardCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_next, PlayerActionsEnum.FORWARD.title
        )

    private val backwardAction
        get() = applicationContext.getString(R.string.previous).let {
            generateAction(R.drawable.ic_media_previous, it, PlayerActionsEnum.BACKWARD.title)
        }

    private val backwardCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_previous, PlayerActionsEnum.BACKWARD.title
        )

    private val playAction
        get() = applicationContext.getString(R.string.play).let {
            generateAction(R.drawable.ic_media_play, it, PlayerActionsEnum.PLAY.title)
        }

    private val playCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_play, PlayerActionsEnum.PLAY.title
        )

    private val pauseAction
        get() = applicationContext.getString(R.string.pause).let {
            generateAction(R.drawable.ic_media_pause, it, PlayerActionsEnum.PAUSE.title)
        }

    private val pauseCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_pause, PlayerActionsEnum.PAUSE.title
        )

    /**
     * All three repeat variants send the same REPEAT_MODE action; only the icon and label show the
     * current mode.
     */
    private val repeatOffAction
        get() = applicationContext.getString(R.string.repeat_off).let {
            generateAction(R.drawable.ic_media_repeat_off, it, PlayerActionsEnum.REPEAT_MODE.title)
        }

    private val repeatOffCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_repeat_off, PlayerActionsEnum.REPEAT_MODE.title
        )

    private val repeatSentenceAction
        get() = applicationContext.getString(R.string.repeat_sentnece).let {
            generateAction(
                R.drawable.ic_media_repeat_sentence, it, PlayerActionsEnum.REPEAT_MODE.title
            )
        }

    private val repeatSentenceCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_repeat_sentence, PlayerActionsEnum.REPEAT_MODE.title
        )

    private val repeatLessonAction
        get() = applicationContext.getString(R.string.repeat_lesson).let {
            generateAction(R.drawable.ic_media_repeat_lesson, it, PlayerActionsEnum.REPEAT_MODE.title)
        }

    private val repeatLessonCommandButton
        get() = generateMediaCommandButton(
            R.drawable.ic_media_repeat_lesson, PlayerActionsEnum.REPEAT_MODE.title
        )

    private val sessionCallback = object : MediaSession.Callback {
        @OptIn(UnstableApi::class)
        override fun onConnect(
            session: MediaSession, controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            // Starts from the default accepted commands and adds each custom button's session
            // command, since Media3 rejects custom commands that a controller has not been
            // granted.
            val connectionResult = super.onConnect(session, controller)
            val sessionCommands =
                connectionResult.availableSessionCommands.buildUpon()
            val availablePlayerCommands =
                connectionResult.availablePlayerCommands
            getCustomCommandButtons(repeatMode(), isPlaying()).forEach { commandButton ->
                commandButton.sessionCommand?.let { sessionCommands.add(it) }
            }
            // Grants the same command sets on the session for this controller as in the returned
            // result.
            session.setAvailableCommands(
                controller, sessionCommands.build(), availablePlayerCommands
            )

            return MediaSession.ConnectionResult.accept(
                sessionCommands.build(), availablePlayerCommands
            )
        }

        override fun onCustomCommand(
            session: MediaSession, controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand, args: Bundle
        ): ListenableFuture<SessionResult> {
            // Forwards the action string and reports success whatever the handler does.
            handlePlayerAction(customCommand.customAction)
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }

        override fun onPostConnect(
            session: MediaSession, controller: MediaSession.ControllerInfo
        ) {
            // Pushes the button layout for the repeat mode current at connect time.
            session.setCustomLayout(getCustomCommandButtons(repeatMode(), isPlaying()))
        }

        @UnstableApi
        override fun onPlaybackResumption(
            mediaSession: MediaSession, controller: MediaSession.ControllerInfo
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
            return super.onPlaybackResumption(mediaSession, controller)
        }
    }


    /**
     * Order is repeat, backward, forward; the repeat button follows the passed mode.
     */
    fun getCustomCommandButtons(
        repeatModeEnum: RepeatModeEnum,
        isPlaying: Boolean
    ): List<CommandButton> {
        return mutableListOf(
            getRepeatCommandButton(repeatModeEnum),
            backwardCommandButton,
            forwardCommandButton
        )
    }

    /**
     * Slot order matters: updateNotification later replaces indices 0 (repeat) and 2 (play/pause)
     * by position. setSmallActions gets the indices of backward, play/pause and forward.
     */
    private fun addNotificationActions(
        repeatModeEnum: RepeatModeEnum,
        isPlaying: Boolean
    ) {
        val repeatModeAction = getRepeatAction(repeatModeEnum)
        val playPauseAction = getPlayPauseAction(isPlaying)
        mediaNotificationBuilder.addAction(repeatModeAction)// 0
        mediaNotificationBuilder.addAction(backwardAction)// 1
        mediaNotificationBuilder.addAction(playPauseAction)// 2
        mediaNotificationBuilder.addAction(forwardAction)// 3
        mediaNotificationBuilder.setSmallActions(1, 2, 3)
        mediaNotificationBuilder.setSmallIcon(R.drawable.icon_notify)
        mediaNotificationBuilder.setContentIntent(contentIntent)
    }

    /**
     * Every action shares request code 10; the PendingIntents still stay distinct because their
     * intent actions differ. On API 26 and up, PLAY uses getForegroundService so the service can
     * be started as a foreground service, and all other actions use getService.
     */
    private fun generateAction(
        @DrawableRes iconId: Int,
        title: String,
        intentAction: String
    ): NotificationCompat.Action {
        val intent = Intent(applicationContext, LessonService::class.java).apply {
            action = intentAction
        }
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            intentAction == PlayerActionsEnum.PLAY.title
        ) PendingIntent.getForegroundService(
            applicationContext, 10,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        else
            PendingIntent.getService(
                applicationContext, 10,
                intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        return NotificationCompat.Action.Builder(iconId, title, pendingIntent).build()
    }

    @OptIn(UnstableApi::class)
    private fun generateMediaCommandButton(
        drawable: Int,
        action: String
    ): CommandButton {
        // The display name is the raw action string, not a localized label.
        return CommandButton.Builder().setDisplayName(action).setSessionCommand(
            SessionCommand(action, bundleOf())
        ).setIconResId(drawable).build()
    }

    private fun getRepeatAction(repeatMode: RepeatModeEnum): NotificationCompat.Action {
        return when (repeatMode) {
            RepeatModeEnum.OFF -> repeatOffAction
            RepeatModeEnum.LESSON -> repeatLessonAction
            RepeatModeEnum.SENTENCE -> repeatSentenceAction
        }
    }

    private fun getRepeatCommandButton(repeatMode: RepeatModeEnum): CommandButton {
        return when (repeatMode) {
            RepeatModeEnum.OFF -> repeatOffCommandButton
            RepeatModeEnum.LESSON -> repeatLessonCommandButton
            RepeatModeEnum.SENTENCE -> repeatSentenceCommandButton
        }
    }

    private fun getPlayPauseAction(isPlaying: Boolean): NotificationCompat.Action {
        return if (isPlaying) pauseAction else playAction
    }

    /**
     * Releases any earlier session before building, so only one session is alive, then sets the
     * custom layout at once instead of waiting for a controller to connect.
     */
    fun createMediaSession(player: ForwardingPlayer = this.player!!) {
        this.player = player
        mediaSession?.release()
        mediaSession = MediaSession.Builder(
            applicationContext, player
        ).setCallback(sessionCallback).build()

        mediaSession?.setCustomLayout(getCustomCommandButtons(repeatMode(), isPlaying()))
    }

    /**
     * Asks for foreground whenever the service is not already foreground, even when paused. The
     * session is created only if none exists and a player is given; otherwise the existing one is
     * reattached.
     */
    fun initialise(repeatMode: RepeatModeEnum, isPlaying: Boolean, player: ForwardingPlayer?) {
        if (!serviceIsForeground)
            lifecycleScope.launch {
                _notificationCommandEvent.emit(LessonNotificationCommandEnum.ON_START_FOREGROUND)
            }

        if (player != null) {
            if (mediaSession == null)
                createMediaSession(player)
            mediaNotificationBuilder.setMediaSession(mediaSession)
        }

        updateNotification(repeatMode, isPlaying)
    }

    /**
     * Synchronized because the Glide callback and the service both call this, and both edit
     * mActions.
     */
    @Synchronized
    fun updateNotification(
        repeatMode: RepeatModeEnum,
        isPlaying: Boolean
    ) {
        // The first call fills four actions; later calls swap only slots 0 and 2. For example,
        // LESSON while playing puts repeatLessonAction at 0 and pauseAction at 2. The list stays
        // at four items because each removeAt is followed by an add at the same index.
        if (mediaNotificationBuilder.mActions.isEmpty())
            addNotificationActions(repeatMode, isPlaying)
        else {
            mediaNotificationBuilder.mActions.apply {
                removeAt(0)
                add(0, getRepeatAction(repeatMode))
                removeAt(2)
                add(2, getPlayPauseAction(isPlaying = isPlaying))
            }
        }
        mediaSession?.let {

            mediaNotificationBuilder.setMediaSession(it)
        }
        // Not foreground and playing emits start and posts nothing here. Foreground and paused
        // emits stop and also posts. Every other case just posts.
        if (!serviceIsForeground && isPlaying) {
            lifecycleScope.launch {
                _notificationCommandEvent.emit(LessonNotificationCommandEnum.ON_START_FOREGROUND)
            }
        } else if (serviceIsForeground && !isPlaying) {
            lifecycleScope.launch {
                _notificationCommandEvent.emit(LessonNotificationCommandEnum.ON_STOP_FOREGROUND)
            }
            NotificationManagerCompat.from(applicationContext)
                .notify(
                    NotificationTypesEnum.MEDIA_PLAYER.id, buildNotification()
                )
        } else {
            NotificationManagerCompat.from(applicationContext)
                .notify(
                    NotificationTypesEnum.MEDIA_PLAYER.id, buildNotification()
                )
        }
    }

    /**
     * Clears artwork first so a pending image load cannot land on a released session. Resetting
     * the flag makes the next update ask for foreground again.
     */
    fun stopMediaSession() {
        clearArtwork()
        mediaSession?.release()
        mediaSession = null
        serviceIsForeground = false
    }

    /**
     * The large icon and session are applied only while a session exists, but the notification is
     * refreshed either way, using the current state from the lambdas.
     */
    private fun setBackgroundToNotification(
        resource: Bitmap
    ) {
        mediaSession?.let {
            it.bitmapLoader?.loadBitmapFromMetadata(mediaMetadataBuilder.build())
            mediaNotificationBuilder.setLargeIcon(resource)
            mediaNotificationBuilder.setMediaSession(mediaSession)
        }
        updateNotification(repeatMode(), isPlaying())
    }

    /**
     * Cancels any Glide load still in flight, so an image from an earlier part cannot arrive after
     * a newer part is shown.
     */
    private fun clearArtwork() {
        artworkTarget?.let(GlideApp.with(applicationContext)::clear)
        artworkTarget = null
        mediaMetadataBuilder.setArtworkUri(null)
        mediaNotificationBuilder.setLargeIcon(null)
    }

    /**
     * A null content intent makes tapping the notification do nothing; the change shows only after
     * the notification is rebuilt.
     */
    fun enableClickOnNotification(
        enable: Boolean,
        repeatMode: RepeatModeEnum,
        isPlaying: Boolean
    ) {
        mediaNotificationBuilder.setContentIntent(if (enable) contentIntent else null)
        updateNotification(repeatMode, isPlaying)
    }

    /**
     * Text goes to both the notification and the metadata. Old artwork is cleared before a new
     * load starts, and the notification is refreshed at once with text only.
     */
    fun setLessonContentToNotification(
        part: PartEntity,
        rtlMode: Boolean,
        repeatMode: RepeatModeEnum
    ) {
        mediaNotificationBuilder.setContentTitle(part.title[rtlMode])
        mediaNotificationBuilder.setContentText(part.descEntity[rtlMode])
        mediaMetadataBuilder.setTitle(part.title[rtlMode])
        mediaMetadataBuilder.setSubtitle(part.descEntity[rtlMode])
        mediaMetadataBuilder.setAlbumArtist(part.appName[rtlMode])

        clearArtwork()
        mediaUrls.glideUrlOrNull(part.thumbnailUrlModel.square)?.let { url ->
            mediaMetadataBuilder.setArtworkUri(url.toStringUrl().let(Uri::parse))
            // The 100x100 target triggers setBackgroundToNotification when ready, which runs
            // updateNotification a second time with the image.
            object : CustomTarget<Bitmap>(100, 100) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    setBackgroundToNotification(resource)
                }

                // Empty, because clearArtwork already resets the large icon itself.
                override fun onLoadCleared(placeholder: Drawable?) {}
            }.apply {
                artworkTarget = this
                GlideApp.with(applicationContext).asBitmap().load(url).into(this)
            }
        }

        // Passes true for isPlaying whatever the real state, so slot 2 shows pause, and a service
        // that is not foreground emits a start event.
        updateNotification(repeatMode, true)
    }

    /**
     * Builds from the shared builder's current state, so it reflects the last actions, text and
     * icon set.
     */
    fun buildNotification(): Notification = mediaNotificationBuilder.build().notification

}
