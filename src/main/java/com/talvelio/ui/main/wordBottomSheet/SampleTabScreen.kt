/*
 * Renders the example samples for a word as one column of cards, picking the card from each row's
 * concrete type: audio and video rows get a media card, quote rows a quote card, error rows a
 * message with an optional retry button, and loading rows a loading indicator. A media card shows
 * a static preview with a play button until the row's shared playingState becomes PLAYING or
 * PAUSE. It then swaps the preview for a Media3 PlayerView that is bound to the player from
 * provideSamplePlayer. Every play or pause click goes through onPlayerClick. This file only reads
 * playingState and downloadingProgressPercent and never assigns them, so the view follows state
 * changes made by the SamplePlayer side.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talvelio.R
import com.talvelio.data.enums.ApiResourcesTypeEnum
import com.talvelio.data.enums.AppThemeEnum
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.AudioSampleRow
import com.talvelio.data.models.ErrorSampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LoadingSampleRow
import com.talvelio.data.models.QuoteSampleRow
import com.talvelio.data.models.VideoSampleRow
import com.talvelio.tools.extensionFunctions.exoPlayPauseClickListener
import com.talvelio.tools.extensionFunctions.hideDuration
import com.talvelio.tools.extensionFunctions.hideSetting
import com.talvelio.tools.extensionFunctions.hideThumbnail
import com.talvelio.tools.extensionFunctions.pauseGifThumbnail
import com.talvelio.tools.extensionFunctions.showDuration
import com.talvelio.tools.extensionFunctions.showGifThumbnail
import com.talvelio.tools.extensionFunctions.showThumbnail
import com.talvelio.ui.component.Rounded3DButton
import com.talvelio.ui.main.leitner.review.ShowLoading
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.LocalImageLoaderManager
import unnamed.textStylizedByHighlightingWord

@Composable
fun SampleTabScreen(
    samples: State<List<SampleRow>>,
    wordState: State<LeitnerWordModel?>,
    provideSamplePlayer: () -> SamplePlayer
) {
    // In landscape the column only fills the available size and does not scroll. In portrait it
    // gets its own vertical scroll state.
    val modifierColumn = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) Modifier
        .fillMaxSize()
    else Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
    Column(
        modifier = modifierColumn, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every sample is composed at once rather than lazily. A 26dp spacer follows each row,
        // including the last one.
        for (sample in samples.value) {
            SampleItemView(
                item = sample,
                provideSamplePlayer = provideSamplePlayer,
                wordState = wordState
            )
            Spacer(modifier = Modifier.height(26.dp))
        }

    }
}


/**
 * Chooses the composable for a row by its runtime type. A row of any other SampleRow type composes
 * nothing.
 */
@Composable
fun SampleItemView(
    item: SampleRow,
    provideSamplePlayer: () -> SamplePlayer,
    wordState: State<LeitnerWordModel?>
) {
    // Forces left-to-right layout for every row, so card content keeps the same order even when
    // the app runs in a right-to-left locale.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr
    ) {
        when (item) {
            is AudioSampleRow -> {
                MediaSampleItemView(item, provideSamplePlayer, wordState)
            }
            is VideoSampleRow -> {
                MediaSampleItemView(item, provideSamplePlayer, wordState)
            }
            is QuoteSampleRow -> {
                QuoteSampleItem(item, wordState)
            }
            is ErrorSampleRow -> {
                ErrorSampleItem(row = item)
            }
            is LoadingSampleRow ->{
                ShowLoading()
            }
        }
    }

}

/**
 * Shows a determinate progress ring that also spins. state holds a download percent that is
 * divided by 100 for the indicator, so a value of 45 draws the ring at 0.45 of a full circle.
 */
@Composable
private fun LoadingBox(state: MutableState<Int>) {

    // An infinite animation to rotate the icon continuously
    val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
    // The angle goes from 0 to 360 degrees every 2000ms with linear easing, so the ring turns at a
    // constant speed.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            // Set the duration for one full rotation
            animation = tween(2000, easing = LinearEasing)
        ),
        label = "angle"
    )
    // Animating toward the new target smooths jumps between progress updates, for example from 20
    // to 60 percent, instead of redrawing the ring in a single step.
    val animatedProgress by animateFloatAsState(
        targetValue = state.value / 100f,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "animatedProgress"
    )
    Box(contentAlignment = Alignment.TopStart) {
        CircularProgressIndicator(
            progress = animatedProgress,
            modifier = Modifier.align(Alignment.Center).rotate(angle)
        )
    }
}


/**
 * Lays out a media sample as a bordered card with the player area on top and the transcription
 * below it. While the sample is DOWNLOADING, a progress overlay is stacked over the centre of the
 * player area.
 */
@Composable
private fun MediaSampleItemView(
    row: CommonSampleRow, function: () -> SamplePlayer,
    state: State<LeitnerWordModel?>
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = AppTheme.colors.whiteFlexible,
        border = BorderStroke(2.dp, AppTheme.colors.border),
        elevation = 0.dp,
    ) {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            Box(contentAlignment = Alignment.Center) {
                MediaPlayerView(function, row)
                // A percent of 0 shows the indeterminate ShowLoading. Any other value shows the
                // determinate LoadingBox, so 30 draws a ring at 0.3.
                if (row.sampleModel.playingState.value == SamplePlayingStateEnum.DOWNLOADING) {
                    if (row.sampleModel.downloadingProgressPercent.value == 0)
                        ShowLoading() else LoadingBox(row.sampleModel.downloadingProgressPercent)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            SampleTranscriptionView(row, state)
        }
    }
}


/**
 * Draws either a static preview with a play button or a live PlayerView, depending on
 * playingState. Both paths send taps to onPlayerClick with the same state, player and row.
 */
@Composable
private fun MediaPlayerView(
    function: () -> SamplePlayer,
    row: CommonSampleRow
) {
    val context = LocalContext.current
    val imageLoaderManager = LocalImageLoaderManager.current
    // The provider is called only once, on the first composition of this item. Later
    // recompositions keep that player even if a different provider lambda is passed in.
    val samplePlayer = remember { function() }
    val thumbnailBitmapState = remember { mutableStateOf<Bitmap?>(null) }
    // Keyed on the thumbnail path and sample kind, so the thumbnail loads again when the row
    // changes. Lesson samples are fetched as CONTENT, all others as SAMPLE.
    LaunchedEffect(key1 = row.sampleModel.thumbnailPath, key2 = row.sampleModel.isLessonSample) {
        // Clearing the bitmap first means the previous row's thumbnail is not shown while the new
        // one loads. The video preview shows nothing until onResourceReady delivers the new
        // bitmap.
        thumbnailBitmapState.value = null
        imageLoaderManager.getImageDrawableByShortPath(
            simpleImageURL = row.sampleModel.thumbnailPath,
            resourceType = if (row.sampleModel.isLessonSample)
                ApiResourcesTypeEnum.CONTENT
            else
                ApiResourcesTypeEnum.SAMPLE,
            onResourceReady = { bitmap -> thumbnailBitmapState.value = bitmap }
        )
    }
    // The wave image follows the current theme: wave_dark for the DARK theme and wave_light for
    // the others.
    val waveRef = if (AppTheme.colors.appTheme == AppThemeEnum.DARK)
        R.raw.wave_dark
    else R.raw.wave_light


    // The remember has no keys, so the wave bitmap is decoded once for the lifetime of this
    // composable.
    val imageTypeBitmap = remember {
        BitmapFactory.decodeResource(
            context.resources,
            waveRef
        )
    }
    val state = row.sampleModel.playingState

    // Audio rows get a fixed 120dp strip. Video rows take their height from the width at a 1.7
    // ratio, so a 340dp-wide card is 200dp tall.
    val modifier = if (row is AudioSampleRow) Modifier
        .fillMaxWidth()
        .height(120.dp) else Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .aspectRatio(1.7f)

    // The same builder is reused, and each recomposition sets new data on it and builds a fresh
    // request.
    val builder = remember { ImageRequest.Builder(context) }
    // Any state other than PLAYING or PAUSE, DOWNLOADING included, shows the static preview
    // instead of a PlayerView.
    if (state.value != SamplePlayingStateEnum.PLAYING &&
        state.value != SamplePlayingStateEnum.PAUSE
    ) Box(modifier = modifier) {
        // Video rows show the loaded thumbnail, which is null until it arrives. Audio rows show
        // the decoded wave bitmap.
        AsyncImage(model = builder.data(
            data = if (row is VideoSampleRow) thumbnailBitmapState.value
            else imageTypeBitmap
        ).build(),
            contentDescription = null,
            contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
        )
        // A black scrim at 60 percent opacity sits between the image and the play icon.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
        // The click lambda is rebuilt only when state, samplePlayer or row changes.
        val onClick = remember(state, samplePlayer, row) {
            {
                onPlayerClick(
                    playingState = state,
                    samplePlayer = samplePlayer, item = row
                )
            }
        }
        // Only the play icon reacts to clicks. The rest of the preview does not.
        Image(
            painter = painterResource(id = R.drawable.exo_styled_controls_play),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onClick)
                .align(Alignment.Center)
        )
    }
    else {
        // AndroidView calls factory only when it creates the view, so this setup runs once for
        // each PlayerView instance.
        val factory = remember(state, samplePlayer, row) {
            { it: Context ->
                val playerView = PlayerView(it)
                (playerView.parent as? ViewGroup)?.removeAllViews()
                playerView.apply {
                    this.setUseArtwork(true)
                    this.setShowBuffering(1)
                    this.setShowNextButton(false)
                    this.setShowPreviousButton(false)
                    this.setShowFastForwardButton(false)
                    this.setShowRewindButton(false)
                    // Once shown, the controller hides itself after 1500ms. It also hides when the
                    // view is touched.
                    this.setControllerShowTimeoutMs(1500)
                    this.setUseController(true)
                    this.setControllerHideOnTouch(true)
                    // Auto-show is turned off, but the controller is shown once right away.
                    this.setControllerAutoShow(false)
                    this.showController()
                    this.setShowMultiWindowTimeBar(true)
                    hideSetting()
                    // The play/pause control calls onPlayerClick and does not drive the player
                    // directly, so DOWNLOADING clicks are ignored and the click goes through
                    // SamplePlayer.
                    this.exoPlayPauseClickListener {
                        onPlayerClick(
                            playingState = state,
                            samplePlayer = samplePlayer, item = row
                        )
                    }
                    // A tap on the view itself can only start playback. While the sample is
                    // PLAYING the tap does nothing, so pausing is left to the play/pause control.
                    this.setOnClickListener {

                        if (state.value != SamplePlayingStateEnum.PLAYING) {
                            onPlayerClick(
                                playingState = state,
                                samplePlayer = samplePlayer, item = row
                            )
                        }
                    }
                }

            }
        }
        // AndroidView calls update after the view is created and again when the state it reads
        // changes. This lambda makes the view match playingState and the isNewItem result.
        val update = remember(samplePlayer, row, state, waveRef, imageTypeBitmap) {
            { playerView: PlayerView ->
                // Syncs the player view with the current playing state of the sample
                val initViews = samplePlayer.isNewItem(row.sampleModel)
                // For audio, PLAYING shows the animated wave and PAUSE shows it paused. Both show
                // the duration. Any other case shows the static wave bitmap with the duration
                // hidden.
                if (row is AudioSampleRow) {
                    if (state.value == SamplePlayingStateEnum.PLAYING && !initViews) {
                        // The player is attached only when the view has none, so repeated updates
                        // do not set the same player again.
                        if (playerView.player == null)
                            playerView.player = samplePlayer.getPlayer()
                        playerView.showGifThumbnail(waveRef)
                        playerView.showDuration()
                    } else if (state.value == SamplePlayingStateEnum.PAUSE && !initViews) {
                        if (playerView.player == null)
                            playerView.player = samplePlayer.getPlayer()
                        playerView.pauseGifThumbnail(waveRef)
                        playerView.showDuration()

                    } else {
                        // Detaching the player here leaves the view showing only the static wave
                        // and the controller.
                        playerView.player = null
                        playerView.showThumbnail(imageTypeBitmap)
                        playerView.hideDuration()
                        playerView.showController()
                    }
                } else if (row is VideoSampleRow) {
                    // For video, PLAYING and PAUSE are handled the same way: hide the thumbnail,
                    // show the duration and hide the controller.
                    if (state.value == SamplePlayingStateEnum.PLAYING && !initViews) {
                        if (playerView.player == null)
                            playerView.player = samplePlayer.getPlayer()
                        playerView.hideThumbnail()
                        playerView.showDuration()
                        playerView.hideController()
                    } else if (state.value == SamplePlayingStateEnum.PAUSE && !initViews) {
                        if (playerView.player == null)
                            playerView.player = samplePlayer.getPlayer()
                        playerView.hideThumbnail()
                        playerView.showDuration()
                        playerView.hideController()
                    } else {

                        playerView.player = null
                        // Uses the thumbnail loaded in the LaunchedEffect, which may still be
                        // null.
                        playerView.showThumbnail(thumbnailBitmapState.value)
                        playerView.hideDuration()
                        playerView.showController()

                    }
                }
            }
        }
        AndroidView(
            modifier = modifier,
            factory = factory,
            update = update
        )

    }
}

/**
 * Turns a click into a player command. While DOWNLOADING the click is ignored, PLAYING pauses the
 * player, and any other state calls play with this row. playingState is only read here, never
 * written.
 */
private fun onPlayerClick(
    playingState: MutableState<SamplePlayingStateEnum>,
    samplePlayer: SamplePlayer,
    item: CommonSampleRow
) {
    if (playingState.value != SamplePlayingStateEnum.DOWNLOADING) {
        if (playingState.value == SamplePlayingStateEnum.PLAYING) {
            samplePlayer.pause()
        } else {

            samplePlayer.play(item)
        }
    }
}

/**
 * Lists each sampleText entry. The en line is always shown and the fa line only when it is not
 * empty. Both lines highlight wordState's text in a systemColorBlue copy of their own style, and
 * null is passed as the word when wordState holds no model.
 */
@Composable
private fun SampleTranscriptionView(row: CommonSampleRow, state: State<LeitnerWordModel?>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp)
    ) {
        row.sampleModel.sampleText.forEach { item ->
            Text(
                text = textStylizedByHighlightingWord(
                    item.en, AppTheme.typography
                        .enBodyCharacterStyle,
                    state.value?.text,
                    highlightingStyle = AppTheme.typography
                        .enBodyCharacterStyle.copy(
                            color = AppTheme.colors.systemColorBlue
                        )
                ), modifier = Modifier.fillMaxWidth()
            )
            if (item.fa.isNotEmpty())
                Text(
                    text = textStylizedByHighlightingWord(
                        item.fa, AppTheme.typography
                            .faBodyCharacterStyle,
                        state.value?.text,
                        highlightingStyle = AppTheme.typography
                            .faBodyCharacterStyle.copy(
                                color = AppTheme.colors.systemColorBlue
                            )
                    ), modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                )
            // A 16dp gap follows every entry, including the last one.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Shows a quote sample as a bordered card: a round image, the English title and description, and
 * then the same transcription list that media cards use.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun QuoteSampleItem(row: QuoteSampleRow, state: State<LeitnerWordModel?>) {
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    // The resource type here is always SAMPLE. The remembered callback keeps one lambda instance,
    // and that lambda writes the loaded bitmap into bitmap.
    LocalImageLoaderManager.current.getImageDrawableByShortPath(
        simpleImageURL = row.sampleModel.thumbnailPath,
        resourceType = ApiResourcesTypeEnum.SAMPLE,
        onResourceReady = remember { { bitmap.value = it } })
    val context = LocalContext.current
    // The builder is reused, and each recomposition sets new data on it and builds a fresh
    // request.
    val imageRequestBuilder = remember { ImageRequest.Builder(context) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = AppTheme.colors.whiteFlexible,
        border = BorderStroke(2.dp, AppTheme.colors.border),
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 50dp corner radius is at least half of the 60dp image size, so the image is
            // clipped to a full circle. The image stays empty until bitmap is set.
            ListItem(
                Modifier.padding(vertical = 0.dp),
                icon = {
                    AsyncImage(model = imageRequestBuilder.data(bitmap.value).build(),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .size(60.dp)
                            .clip(
                                RoundedCornerShape(50.dp)
                            )
                    )
                },
                text = {
                    Text(
                        text = row.sampleModel.title.en,
                        style = AppTheme.typography.enBodyCharacterStyle
                    )
                },
                secondaryText = {
                    Text(
                        text = row.sampleModel.desc.en,
                        style = AppTheme.typography.faSubtitle3CharacterStyle
                    )
                }
            )
            SampleTranscriptionView(row, state)
        }
    }
}

/**
 * Shows an error row as an image and the string resource from messageId, with an optional retry
 * button below them.
 */
@Composable
private fun ErrorSampleItem(row: ErrorSampleRow) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        Image(
            painter = painterResource(id = R.drawable.ic_no_sample),
            contentDescription = null,
            modifier = Modifier
                .size(120.dp, 120.dp)
                .padding(20.dp)
        )
        Text(
            text = stringResource(row.messageId),
            style = AppTheme.typography.faSubtitle1CharacterStyle
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The retry button needs both isNeedRetryButton set to true and a non-null onRetry. If
        // either is missing, only the image and message are shown.
        if (row.isNeedRetryButton) {
            row.onRetry?.let { onRetry ->
                Rounded3DButton(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(10.dp),
                    text = stringResource(id = R.string.retry),
                    onClicked = onRetry
                )
            }
        }
    }
}
