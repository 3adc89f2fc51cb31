/*
 * Plays lesson audio and video through Media3 ExoPlayer and draws the Compose controls for it.
 * MediaScope builds one player, a playback snapshot and a blocked flag, and hands them down
 * through composition locals. The voice buttons, media players, auto-play and pause helpers read
 * those locals, and most of them build a player of their own when no scope is above them. Every
 * start goes through startActivityMedia, which stores the URL string as the media id and tags
 * video items, so each control can tell from the shared snapshot whether the current item is its
 * own. Playback pauses on lifecycle events, while a dialog is open and while the blocked flag is
 * set, and the lifecycle and dialog paths can resume the same item afterwards.
 */
package com.talvelio.ui.main.lesson.activity

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.withResumed
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The player shared by everything inside a MediaScope. It is null outside a scope, and callers
 * then either build their own player or do nothing.
 */
private val LocalActivityPlayer = staticCompositionLocalOf<ExoPlayer?> { null }

/**
 * The snapshot of the shared player, read by playbackForMedia and isActivityVideoPlaying so that
 * they don't register their own listeners.
 */
private val LocalPlaybackState = staticCompositionLocalOf<State<ActivityPlayback>?> { null }

/**
 * The blocked flag of the scope. It is written by rememberActivityPlaybackBlock and read by every
 * control, which disables its buttons and refuses to start or resume playback while the flag is
 * true.
 */
private val LocalPlaybackBlocked = staticCompositionLocalOf<MutableState<Boolean>?> { null }

@Composable
fun MediaScope(
    pauseOnPause: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The player comes first because the snapshot listens to it and the blocked flag is keyed on
    // it. A rebuilt player therefore also resets the blocked flag to false.
    val player = rememberActivityPlayer(pauseOnPause = pauseOnPause)
    val playbackState = rememberActivityPlayback(player)
    val playbackBlocked = remember(player) { mutableStateOf(false) }
    CompositionLocalProvider(
        LocalActivityPlayer provides player,
        LocalPlaybackState provides playbackState,
        LocalPlaybackBlocked provides playbackBlocked,
        content = content,
    )
}

@Composable
fun rememberActivityPlayer(pauseOnPause: Boolean = false): ExoPlayer {
    val context = LocalContext.current
    val view = LocalView.current
    // The lifecycle is found through the view tree rather than a composition local. It can be
    // null, and then no observer is added and no lifecycle pausing happens.
    val owner = view.findViewTreeLifecycleOwner()
    val lifecycle = owner?.lifecycle
    val account = LocalActivityMediaAccount.current
    val localAssets = LocalDownloadedActivityAssets.current
    // A new player is built when the context, lifecycle, media account, downloaded assets or
    // pauseOnPause change.
    val player = remember(context, lifecycle, account, localAssets, pauseOnPause) {
        // The network factory comes from the shared media cache for the given account, so cached
        // bytes are reused across players.
        val networkFactory = ActivityMediaCache.get(context)
            .playbackFactory(account)
        // With an empty map of downloads, every source reads from the network or cache factory
        // directly, and no resolving step is added.
        val mediaSourceFactory = if (localAssets.isEmpty()) {
            networkFactory
        } else {
            // Serve already downloaded assets from disk instead of the network.
            ResolvingDataSource.Factory(
                DefaultDataSource.Factory(context, networkFactory),
            ) { dataSpec ->
                localAssets[dataSpec.uri.toString()]
                    ?.takeIf { it.isFile && it.length() > 0L }
                    ?.let { dataSpec.buildUpon().setUri(Uri.fromFile(it)).build() }
                    ?: dataSpec
            }
        }
        // DefaultMediaSourceFactory wraps the chosen data source factory, so every MediaItem set
        // on this player loads through the downloaded-file lookup above.
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(mediaSourceFactory))
            .build()
            .apply {
                // Passing true makes the player handle audio focus itself, so it pauses or ducks
                // when another app takes focus.
                setAudioAttributes(AudioAttributes.DEFAULT, true)
                // The player pauses when audio becomes noisy, such as when headphones are
                // unplugged, instead of switching to the speaker.
                setHandleAudioBecomingNoisy(true)
            }
    }
    // The effect has the same player key as the remember above, so a rebuilt player first disposes
    // this effect, and the old player is removed from the lifecycle and released before the new
    // one is observed.
    DisposableEffect(player, lifecycle, pauseOnPause) {
        // This is kept per effect and is only set on ON_PAUSE when pauseOnPause is true, so
        // ON_RESUME never resumes anything in the default mode.
        var resumeMediaId: String? = null
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (pauseOnPause) {
                        // Remember what was playing so it can continue on resume.
                        resumeMediaId = player.currentMediaItem?.mediaId
                            ?.takeIf { player.hasPlaybackIntent() }
                        player.pause()
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    // Playback resumes only if the same media id is still loaded. If another item
                    // was set while paused, nothing starts, and the saved id is cleared either
                    // way.
                    if (resumeMediaId != null && resumeMediaId == player.currentMediaItem?.mediaId) {
                        player.play()
                    }
                    resumeMediaId = null
                }

                Lifecycle.Event.ON_STOP -> {
                    // Without pauseOnPause the player keeps playing through ON_PAUSE, for example
                    // behind a partly covering window, and stops only once the screen is no longer
                    // visible. This path never resumes.
                    if (!pauseOnPause) player.pause()
                }

                else -> {
                    Unit
                }
            }
        }
        lifecycle?.addObserver(observer)
        // The player is released here, so it must not be used after the composable leaves
        // composition or after its keys change.
        onDispose {
            lifecycle?.removeObserver(observer)
            player.release()
        }
    }
    return player
}

@Composable
fun rememberActivityAudio(yieldToVideo: Boolean = false): (String) -> Unit {
    // Outside a MediaScope this builds a private player for the caller. That player is not shared
    // with VoicePlayer or ActivityMediaPlayer, so their snapshots won't show it.
    val player = LocalActivityPlayer.current ?: rememberActivityPlayer()
    val blocked = LocalPlaybackBlocked.current
    return remember<(String) -> Unit>(player, blocked, yieldToVideo) {
        { url ->
            if (blocked?.value != true && (!yieldToVideo || !player.isPlayingVideo())) {
                player.playActivityMedia(url)
            }
        }
    }
}

@Composable
fun rememberActivityPause(): () -> Unit {
    val player = LocalActivityPlayer.current
    // Without a scope the lambda does nothing, because this helper never builds a player.
    return remember<() -> Unit>(player) { { player?.pause() } }
}

@Composable
fun rememberActivityDialogPause(): (Boolean) -> Unit {
    val player = LocalActivityPlayer.current
    val blocked = LocalPlaybackBlocked.current
    // open and resumeMediaId live inside the remembered block, so they survive recomposition but
    // reset whenever the player or blocked state object changes.
    return remember(player, blocked) {
        var open = false
        var resumeMediaId: String? = null
        fun apply(nextOpen: Boolean) {
            // A call that repeats the current open state is ignored. Calling with true twice
            // therefore keeps the id saved by the first call instead of overwriting it with null
            // after the pause.
            if (player == null || nextOpen == open) return
            open = nextOpen
            if (nextOpen) {
                // The id is saved only if the player was buffering or ready with play requested,
                // so a dialog that opens over paused or finished media won't start it on close.
                resumeMediaId = player.currentMediaItem?.mediaId
                    ?.takeIf { player.hasPlaybackIntent() }
                player.pause()
            } else {
                // Closing resumes only if the same item is still loaded and the scope isn't
                // blocked. For example, an item that was playing, then blocked while the dialog
                // was open, stays paused after the dialog closes.
                if (resumeMediaId != null &&
                    resumeMediaId == player.currentMediaItem?.mediaId &&
                    blocked?.value != true
                ) {
                    player.play()
                }
                resumeMediaId = null
            }
        }
        ::apply
    }
}

@Composable
fun rememberActivityPlaybackBlock(): (Boolean) -> Unit {
    val player = LocalActivityPlayer.current
    val blocked = LocalPlaybackBlocked.current
    return remember<(Boolean) -> Unit>(player, blocked) {
        { value ->
            blocked?.value = value
            // Only blocking pauses. Clearing the block leaves the player paused, and the user or
            // AutoPlayMedia has to start it again.
            if (value) player?.pause()
        }
    }
}

@Composable
fun AutoPlayMedia(
    url: String,
    isVideo: Boolean,
    enabled: Boolean,
) {
    // Auto-play only works inside a MediaScope. Without a shared player this composable returns
    // and does nothing.
    val player = LocalActivityPlayer.current ?: return
    val lifecycle = LocalView.current.findViewTreeLifecycleOwner()?.lifecycle
    val blocked = LocalPlaybackBlocked.current?.value == true
    // The flag is saveable and keyed on url and isVideo, so each item auto-plays at most once,
    // even across configuration changes, while a new url starts over with false.
    val autoPlayed = rememberSaveable(url, isVideo) { mutableStateOf(false) }
    // The effect restarts when enabled or blocked changes, so an item that was disabled or blocked
    // on arrival still plays once these clear, unless the flag is already set.
    LaunchedEffect(url, isVideo, enabled, blocked, player, lifecycle) {
        if (!enabled || blocked || autoPlayed.value) return@LaunchedEffect
        val playAutomatically = {
            autoPlayed.value = true
            player.startActivityMedia(url, isVideo, restart = true)
        }
        if (lifecycle == null) {
            playAutomatically()
        } else {
            // withResumed suspends until the lifecycle is at least RESUMED, so auto-play does not
            // start on a screen that is still in the background.
            lifecycle.withResumed { playAutomatically() }
        }
    }
}

/**
 * restart is true, so calling this for a URL that is already loaded plays it again from the start
 * instead of continuing.
 */
fun ExoPlayer.playActivityMedia(url: String) {
    startActivityMedia(url, isVideo = false, restart = true)
}

val isActivityVideoPlaying: Boolean
    @Composable get() {
        val state = LocalPlaybackState.current ?: return false
        // derivedStateOf limits recomposition of readers to changes of the combined value, not
        // every 100 ms snapshot update.
        return remember(state) { derivedStateOf { state.value.isVideo && state.value.isPlaying } }.value
    }

private fun ExoPlayer.startActivityMedia(
    url: String,
    isVideo: Boolean,
    restart: Boolean = false,
) {
    // Only strings that okhttp parses as http or https URLs are played. Anything else, including a
    // blank string, is silently ignored.
    val uri = url.toHttpUrlOrNull() ?: return
    // The same URL counts as the same item only if its video tag also matches. Otherwise the item
    // is replaced, so switching an audio item to video resets the tag and the position.
    if (currentMediaItem?.mediaId == url && hasVideoItem() == isVideo) {
        // After the item ends, even a toggle without restart rewinds, so pressing play on finished
        // media starts it over rather than staying at the end.
        if (restart || playbackState == Player.STATE_ENDED) seekToDefaultPosition()
    } else {
        // The media id keeps the caller's original string, which the equality checks compare. The
        // URI is the okhttp-normalised form, and the downloaded-file lookup matches against that
        // form.
        setMediaItem(
            MediaItem.Builder()
                .setUri(uri.toString())
                .setMediaId(url)
                .setTag(if (isVideo) VIDEO_MEDIA_TAG else null)
                .build(),
        )
    }
    // Preparing is needed for a fresh item and after an error, so the retry state shown by the
    // buttons really reloads the media.
    if (playbackState == Player.STATE_IDLE || playerError != null) prepare()
    play()
}

private fun ExoPlayer.toggleActivityMedia(url: String, isVideo: Boolean) {
    // Toggling pauses only when this URL has playback intent. In every other case, including a
    // failed item, it starts or resumes without rewinding, unless the item has ended.
    if (currentMediaItem?.mediaId == url && hasPlaybackIntent()) pause()
    else startActivityMedia(url, isVideo)
}

/**
 * Intent means play is requested and the player is loading or playing. ENDED and IDLE return false
 * even if playWhenReady is still true.
 */
private fun ExoPlayer.hasPlaybackIntent(): Boolean =
    playWhenReady && (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY)

/**
 * Video items are recognised only by the tag set in startActivityMedia. Items set any other way
 * count as audio.
 */
private fun ExoPlayer.hasVideoItem(): Boolean =
    currentMediaItem?.localConfiguration?.tag == VIDEO_MEDIA_TAG

private fun ExoPlayer.isPlayingVideo(): Boolean = hasVideoItem() && isPlaying

@Composable
private fun rememberActivityPlayback(player: ExoPlayer): State<ActivityPlayback> {
    // This is kept apart from the player because ExoPlayer only reports the first frame as an
    // event. The flag is reset when the media item changes.
    val firstFrameRendered = remember(player) { mutableStateOf(false) }
    val value = remember(player) {
        mutableStateOf(player.snapshot(firstFrameRendered))
    }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            // Each listener callback rebuilds the whole snapshot instead of patching one field, so
            // every field always comes from the same moment.
            override fun onPlaybackStateChanged(playbackState: Int) {
                value.value = player.snapshot(firstFrameRendered)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                value.value = player.snapshot(firstFrameRendered)
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                value.value = player.snapshot(firstFrameRendered)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                value.value = player.snapshot(firstFrameRendered)
            }

            override fun onRenderedFirstFrame() {
                firstFrameRendered.value = true
                value.value = player.snapshot(firstFrameRendered)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Clearing the flag on every item change keeps the poster covering a new video
                // until that video's own first frame arrives.
                firstFrameRendered.value = false
                value.value = player.snapshot(firstFrameRendered)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    // active changes only when isPlaying flips, so the polling effect below restarts on play and
    // pause but not on every position update.
    val active = remember(value) { derivedStateOf { value.value.isPlaying } }.value
    LaunchedEffect(player, active) {
        // The effect is cancelled when active becomes false or the player changes, and that stops
        // the loop. While paused, the position is not polled.
        if (!active) return@LaunchedEffect
        // Poll while playing so the position keeps moving.
        while (true) {
            // Every 100 ms the snapshot is rebuilt, since the player sends no callback for
            // position or buffer changes. For example, 30 s into a 120 s clip it reads about 0.25.
            delay(100L)
            value.value = player.snapshot(firstFrameRendered)
        }
    }
    return value
}

private fun ExoPlayer.snapshot(firstFrameRendered: MutableState<Boolean>): ActivityPlayback {
    // The player's duration is negative while it is unknown, so it is clamped to 0, and progress
    // and seeking stay off until a real duration arrives.
    val duration = duration.coerceAtLeast(0L)
    val videoSize = videoSize
    return ActivityPlayback(
        url = currentMediaItem?.mediaId,
        isVideo = hasVideoItem(),
        isPlaying = isPlaying,
        isBuffering = playbackState == Player.STATE_BUFFERING && playWhenReady,
        failed = playerError != null,
        progress = if (duration > 0L) {
            (currentPosition.toFloat() / duration).coerceIn(0f, 1f)
        } else {
            // With no known duration, progress is 0 rather than a division by zero.
            0f
        },
        buffered = bufferedPercentage / 100f,
        duration = duration,
        aspectRatio = if (videoSize.width > 0 && videoSize.height > 0) {
            (videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height)
                .coerceIn(0.5f, 3f)
        } else {
            // For example, 1920×1080 with square pixels gives 1.78, and 4000×1000 clamps to 3.
            // Without a video size the ratio is null, so callers fall back to the poster ratio.
            null
        },
        firstFrameRendered = firstFrameRendered.value,
    )
}

@Composable
private fun playbackForMedia(player: ExoPlayer, url: String): ActivityPlayback {
    // The scope's shared snapshot is preferred. Outside a scope the player gets a private snapshot
    // with its own listener and polling.
    val state = LocalPlaybackState.current ?: rememberActivityPlayback(player)
    return remember(state, url) {
        // Any snapshot for a different URL is replaced by a default ActivityPlayback, so a control
        // never shows progress, playing or failure that belongs to another item on the shared
        // player.
        derivedStateOf { state.value.takeIf { it.url == url } ?: ActivityPlayback() }
    }.value
}

@Composable
fun DualVoicePlayer(
    audio: String,
    slowAudio: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The slow button comes first, on the left, and only when a non-blank slow URL exists. The
        // normal button is larger at 64 dp.
        if (!slowAudio.isNullOrBlank()) {
            VoicePlayer(url = slowAudio, slow = true)
        }
        VoicePlayer(url = audio, size = 64.dp)
    }
}

@Composable
fun VoicePlayer(
    url: String,
    modifier: Modifier = Modifier,
    slow: Boolean = false,
    size: Dp = 48.dp,
    plain: Boolean = false,
    color: Color = AppTheme.colors.primaryMain,
) {
    // Without a scope this VoicePlayer gets its own player, so two such buttons could play at
    // once.
    val player = LocalActivityPlayer.current ?: rememberActivityPlayer()
    val playback = playbackForMedia(player, url)
    val blocked = LocalPlaybackBlocked.current?.value == true
    val onColor = if (plain) color else AppTheme.colors.white_fix
    // The label is chosen in priority order: failure shows retry, then playing or buffering shows
    // pause, then the slow label, then the plain play label.
    val description = stringResource(
        when {
            playback.failed -> R.string.retry
            playback.isPlaying || playback.isBuffering -> R.string.pause
            slow -> R.string.quiz_slow_audio
            else -> R.string.activity_play_audio
        },
    )
    IconButton(
        onClick = { player.toggleActivityMedia(url, isVideo = false) },
        enabled = !blocked,
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(if (plain) Color.Transparent else color)
            .semantics { contentDescription = description },
    ) {
        // Buffering takes priority over playing, so a spinner shows until audio is actually
        // playing. The idle icon is 20 dp when plain, 24 dp when slow and 40 dp otherwise.
        when {
            playback.isBuffering -> CircularProgressIndicator(
                modifier = Modifier.size(size / 2),
                color = onColor,
                strokeWidth = 2.dp,
            )

            playback.isPlaying -> SpeakingAnimation(
                color = onColor,
                modifier = Modifier.size(size / 2),
            )

            else -> Icon(
                painter = painterResource(
                    when {
                        slow -> R.drawable.activity_slow
                        plain -> R.drawable.ic_speaker
                        else -> R.drawable.activity_play
                    },
                ),
                contentDescription = null,
                modifier = Modifier.size(if (plain) 20.dp else if (slow) 24.dp else 40.dp),
                tint = onColor,
            )
        }
    }
}

@Composable
private fun SpeakingAnimation(color: Color, modifier: Modifier = Modifier) {
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.activity_speak),
    )
    // The key path "**" matches every layer, so the whole animation is tinted with the given
    // colour.
    val properties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR,
            value = color.toArgb(),
            keyPath = arrayOf("**"),
        ),
    )
    // composition.value is null until the raw resource has loaded, and nothing is drawn until
    // then.
    LottieAnimation(
        composition = composition.value,
        modifier = modifier,
        iterations = LottieConstants.IterateForever,
        contentScale = ContentScale.Fit,
        dynamicProperties = properties,
    )
}

@Composable
fun VideoPlayer(
    url: String,
    modifier: Modifier = Modifier,
    poster: String? = null,
) {
    ActivityMediaPlayer(url = url, poster = poster, isVideo = true, modifier = modifier)
}

@Composable
fun ActivityMediaPlayer(
    url: String,
    poster: String?,
    isVideo: Boolean,
    modifier: Modifier = Modifier,
) {
    val player = LocalActivityPlayer.current ?: rememberActivityPlayer()
    val playback = playbackForMedia(player, url)
    val blocked = LocalPlaybackBlocked.current?.value == true
    // This is true only when the shared player holds this URL, since playbackForMedia swaps any
    // other item for a default snapshot.
    val active = playback.url == url
    val posterRatio = remember(poster) { mutableStateOf<Float?>(null) }
    // The size comes from the video's own ratio, then the loaded poster's ratio, then 2:1. Audio
    // without a poster ignores this and uses a fixed 72 dp bar.
    val aspectRatio = playback.aspectRatio ?: posterRatio.value ?: 2f
    val sizeModifier = if (!isVideo && poster.isNullOrBlank()) {
        Modifier.height(72.dp)
    } else {
        Modifier.aspectRatio(aspectRatio)
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(sizeModifier)
            .clip(RoundedCornerShape(8.dp))
            .background(AppTheme.colors.grey3),
        contentAlignment = Alignment.Center,
    ) {
        // The PlayerView exists only while this video is the loaded item and has not failed. It is
        // attached in update and detached on release, so the surface never stays bound to a player
        // it no longer owns.
        if (isVideo && active && !playback.failed) {
            AndroidView(
                factory = { context ->
                    PlayerView(context).apply {
                        useController = false
                        setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                },
                modifier = Modifier.matchParentSize(),
                update = { view -> view.player = player },
                onRelease = { view -> view.player = null },
            )
        }
        // The poster is drawn after the PlayerView, so it covers the video until the first frame
        // renders. It also shows for audio, for inactive items and after a failure.
        if (!poster.isNullOrBlank() && (!isVideo || !active || playback.failed || !playback.firstFrameRendered)) {
            AsyncImage(
                model = rememberActivityImageModel(poster),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                onSuccess = { state ->
                    val drawable = state.result.drawable
                    val imageWidth = drawable.intrinsicWidth
                    val imageHeight = drawable.intrinsicHeight
                    if (imageWidth > 0 && imageHeight > 0) {
                        // For example, an 800×600 poster gives 1.33. The ratio is clamped to
                        // 0.5–3, the same as the video ratio, and only used until the video
                        // reports its size.
                        posterRatio.value = (imageWidth.toFloat() / imageHeight)
                            .coerceIn(0.5f, 3f)
                    }
                },
                contentScale = ContentScale.Crop,
            )
        }
        val togglePlayback = remember(player, url, isVideo) { { player.toggleActivityMedia(url, isVideo) } }
        // While playing, a transparent layer over the whole area pauses on click and has its own
        // accessibility label instead of a visible button.
        if (playback.isPlaying) {
            val pauseDescription = stringResource(R.string.pause)
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(
                        enabled = !blocked,
                        onClickLabel = pauseDescription,
                        onClick = togglePlayback,
                    )
                    .semantics { contentDescription = pauseDescription },
            )
        } else {
            // When blocked, the tap layer is left out entirely, and the play button below is shown
            // but disabled.
            if (!blocked) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .pointerInput(player, url, isVideo) {
                            detectTapGestures { togglePlayback() }
                        },
                )
            }
            MediaPlayButton(
                playback = playback,
                enabled = !blocked,
                onClick = togglePlayback,
            )
        }
        // Seeking is allowed only with a known duration, no error and no block. The seek bar stays
        // visible in every state.
        MediaSeekBar(
            progress = playback.progress,
            buffered = playback.buffered,
            enabled = !blocked && playback.duration > 0L && !playback.failed,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            onSeek = remember(player, playback) {
                { value: Float -> player.seekTo((playback.duration * value).toLong()) }
            },
        )
    }
}

@Composable
private fun MediaPlayButton(
    playback: ActivityPlayback,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    val description = stringResource(
        when {
            playback.failed -> R.string.retry
            // The label can say pause even though this button is only shown while not playing, so
            // it is accurate mainly for the buffering case.
            playback.isPlaying || playback.isBuffering -> R.string.pause
            else -> R.string.play
        },
    )

    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(colors.blackTransparent1)
            .semantics { contentDescription = description },
    ) {
        if (playback.isBuffering) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colors.white_fix,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                painter = painterResource(
                    if (playback.isPlaying) R.drawable.activity_pause
                    else R.drawable.activity_play,
                ),
                contentDescription = null,
                modifier = Modifier.size(if (playback.isPlaying) 18.dp else 48.dp),
                tint = colors.white_fix,
            )
        }
    }
}

@Composable
private fun MediaSeekBar(
    progress: Float,
    buffered: Float,
    enabled: Boolean,
    modifier: Modifier,
    onSeek: (Float) -> Unit,
) {
    // The pointer coroutines restart only when enabled changes, so they read the latest onSeek
    // through this state instead of keeping the first lambda.
    val currentOnSeek = rememberUpdatedState(onSeek)
    Box(
        modifier = modifier
            .height(24.dp)
            .semantics {
                // Accessibility services see the progress as a 0–1 range. setProgress is only
                // exposed when seeking is enabled, and its value is clamped before seeking.
                progressBarRangeInfo = ProgressBarRangeInfo(progress, 0f..1f)
                if (enabled) {
                    setProgress { value ->
                        currentOnSeek.value(value.coerceIn(0f, 1f))
                        true
                    }
                }
            }
            .pointerInput(enabled) {
                if (enabled) {
                    detectTapGestures { offset ->
                        val width = size.width.coerceAtLeast(1)
                        currentOnSeek.value((offset.x / width).coerceIn(0f, 1f))
                    }
                }
            }
            .pointerInput(enabled) {
                if (enabled) {
                    // Dragging seeks on every move event, so the player receives many seeks during
                    // one drag.
                    detectHorizontalDragGestures { change, _ ->
                        val width = size.width.coerceAtLeast(1)
                        currentOnSeek.value((change.position.x / width).coerceIn(0f, 1f))
                    }
                }
            }
            .drawBehind {
                val stroke = 4.dp.toPx()
                // The line sits half a stroke above the bottom edge, so its full 4 dp thickness
                // and round caps stay inside the 24 dp box.
                val y = size.height - stroke / 2
                // The tracks are drawn bottom-up: a dark full-width track, then buffered, then
                // played, so the played part sits on top of the buffered part.
                drawTrack(y, stroke, 1f, Color.Black.copy(alpha = .35f))
                drawTrack(y, stroke, buffered, Color.White.copy(alpha = .32f))
                drawTrack(y, stroke, progress, Color.White)
            },
    )
}

private fun DrawScope.drawTrack(
    y: Float,
    strokeWidth: Float,
    fraction: Float,
    color: Color,
) {
    // A zero fraction is skipped because a zero-length line with a round cap would still draw a
    // dot at the left edge.
    if (fraction <= 0f) return
    drawLine(
        color = color,
        start = Offset(0f, y),
        end = Offset(size.width * fraction.coerceAtMost(1f), y),
        strokeWidth = strokeWidth,
        cap = StrokeCap.Round,
    )
}

@Composable
fun AudioButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primary = AppTheme.colors.primaryMain
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(primary.copy(alpha = .1f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The button only reports clicks. It plays nothing itself and doesn't show the playing
            // state.
            Icon(
                painter = painterResource(R.drawable.ic_speaker),
                contentDescription = stringResource(R.string.activity_play_audio),
                modifier = Modifier.size(20.dp),
                tint = primary,
            )
        }
    }
}

/**
 * The tag is compared by hasVideoItem to tell video items apart from audio items on the shared
 * player.
 */
private const val VIDEO_MEDIA_TAG = "activity-video"
