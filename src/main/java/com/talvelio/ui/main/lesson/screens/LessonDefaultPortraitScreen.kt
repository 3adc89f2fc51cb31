/*
 * Renders the portrait lesson screen as one vertical column: a toolbar or AI-selection header at
 * the top, then either a loading shimmer or the video area, the next-lesson preview and the
 * scrolling lesson text, and at the bottom either a download progress bar or the player
 * controller. DefaultPortraitScreen only reads the state holders it is given and sends every
 * playback interaction as a PlayerAction through the playerAction callback; it never drives the
 * player itself. The video height comes from the column's measured width and is kept in remembered
 * state. The private DefaultScreenMediaTools draws the fading overlay on top of the video, with
 * sentence skip, play/pause, fullscreen and seek controls.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.PlayerAction
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.ui.main.lesson.panels.NextLessonPreViewPanel
import com.talvelio.ui.main.lesson.panels.PlayerControllerPanel
import com.talvelio.ui.main.lesson.states.CommonStateModel
import com.talvelio.ui.main.lesson.states.DefaultScreenStateModel
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.main.lesson.views.BufferLoadingView
import com.talvelio.ui.main.lesson.views.LessonTextContentLazyColumn
import com.talvelio.ui.main.lesson.views.LessonContentShimmer
import com.talvelio.ui.main.lesson.views.LessonToolbarView
import com.talvelio.ui.main.lesson.views.MediacastAiAction
import com.talvelio.ui.main.lesson.views.MediacastAiButton
import com.talvelio.ui.main.lesson.views.MediacastAiControls
import com.talvelio.ui.main.lesson.views.MediacastAiSelectionHeader
import com.talvelio.ui.main.lesson.views.VideoPlayerView
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.ScrollMode

/**
 * Chooses sections from the state flags on each recomposition; reader-only mode drops the video,
 * the bottom shadow strip and the whole player/download section, and AI selection mode
 * (selectedLines non-null, even when empty) swaps the toolbar for a selection header, shows an Ask
 * button over the text and hides the player controller.
 */
@Composable
fun DefaultPortraitScreen(
    toggleMenuBottomSheet: () -> Unit,
    commonStateModel: CommonStateModel,
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    mediaPlayerStateModel: MediaPlayerStateModel,
    defaultScreenStateModel: DefaultScreenStateModel,
    mediaPlayerHelper: MediaPlayerHelper?,
    lazyListState: LazyListState,
    currentSentenceIndexState: State<Int>,
    displayLanguageTransliterations: Float,
    isDarkMode: Boolean,
    currentTimeState: State<String>,
    durationTimeState: State<String>,
    onCloseToolbarIconClick: () -> Unit,
    onAllClausesAsKnownClick: () -> Unit,
    onWordClick: (Long, Long?, String, Int, Int) -> Unit,
    playerAction: (PlayerAction) -> Unit,
    onScrollModeChange: (ScrollMode) -> Unit,
    fontSize: Float,
    translateFontSize: Float,
    mediaAiControls: MediacastAiControls?,
) {
    // Needed to turn the measured pixel width into dp for the video height.
    val density = LocalDensity.current
    // Read once per composition and reused by the video, shadow-strip and controller branches, so
    // all three react to the same value.
    val isReaderOnly = mediaPlayerStateModel.isReaderOnly.value

    // Starts at 0.dp, so the video box has no height until the first onSizeChanged callback sets a
    // real value; remember keeps the value across recompositions.
    val heightVideo = remember {
        mutableStateOf(value = 0.dp)
    }
    // Collects the flow as Compose state; the overlay uses this flag to stay visible while
    // playing, for example right after a tap on the video.
    val showExtractedControllerInVideoPlayer = commonStateModel.showPlayerOptionsFewSeconds.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.bgColor)
            .onSizeChanged {
                with(density) {
                    // Only the width is used: the height is width / 1.85 in pixels, then converted
                    // to dp. For example, a 1080 px wide column gives 583.78 px, which is about
                    // 212.3 dp at density 2.75.
                    val height = (it.width / 1.85f).toDp()
                    heightVideo.value = height
                }

            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both parts must be non-null for the selection header; with no AI controls, or with
        // controls but no selection, the normal toolbar is shown.
        if (mediaAiControls != null && mediaAiControls.selectedLines != null) {
            MediacastAiSelectionHeader(controls = mediaAiControls)
        } else {
            LessonToolbarView(
                title = commonStateModel.lessonTitleState.value,
                titleColor = AppTheme.colors.grey1,
                backgroundColor = AppTheme.colors.whiteFlexible,
                closeIconColor = AppTheme.colors.icon2,
                menuIconColor = AppTheme.colors.icon2,
                isCentered = true,
                onCloseToolbarIconClick = onCloseToolbarIconClick,
                toggleMenuBottomSheet = toggleMenuBottomSheet
            )
        }
        // While the shimmer shows, it replaces the video, the preview and the text, but the header
        // above and the controller section below still render.
        if (defaultScreenStateModel.showShimmerState.value) {
            LessonContentShimmer()
        } else {
            // The video appears only outside reader-only mode, in video mode, and while the
            // next-lesson preview is hidden, so the preview takes the video's place instead of
            // stacking under it.
            if (!isReaderOnly && mediaPlayerStateModel.isVideoMode.value && !nextLessonPreviewStateModel.isShowingState.value) {
                // A tap anywhere on the video sends ShowHidePlayerTools. The fullscreen callback
                // given to the overlay sets lessonScreenModeEnum to FULL rather than sending a
                // PlayerAction.
                Box(
                    modifier = Modifier
                        .height(heightVideo.value)
                        .focusable()
                        .clickable(onClick = {
                            playerAction(PlayerAction.ShowHidePlayerTools)
                        }),
                    contentAlignment = Alignment.TopStart
                ) {

                    //exoplayer view
                    VideoPlayerView(mediaPlayerHelper?.exoPLayer, false, false, heightVideo.value) {

                    }
                    //end region

                    if (commonStateModel.isDownloadingFiles.value) {
                        // While files download, a centred white spinner replaces the overlay, so
                        // the playback controls cannot be used until the download finishes.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator(
                                color = Color.White
                            )
                        }
                    } else
                        DefaultScreenMediaTools(
                            showExtractedControllerInVideoPlayer.value,
                            commonStateModel.isDownloadingFiles.value,
                            commonStateModel.isLessonBuffering.value,
                            isPlaying = mediaPlayerStateModel.isPlayingState.value,
                            durationTimeState,
                            currentTimeState,
                            mediaPlayerStateModel.seekBarProgressState,
                            mediaPlayerStateModel.seekBarMaxState.value,
                            playerAction,
                            onFullScreenClick = {
                                commonStateModel.lessonScreenModeEnum.value =
                                    LessonScreenModeEnum.FULL

                            }
                        )
                }
            }

            // The panel needs both the enabled flag and the showing flag; its cancel and close
            // buttons both send CancelNextLesson, and go-now sends GotoNextLesson.
            if (nextLessonPreviewStateModel.isEnableState.value && nextLessonPreviewStateModel.isShowingState.value)
                NextLessonPreViewPanel(
                    nextLessonPreviewStateModel = nextLessonPreviewStateModel,
                    onGoNextNowButtonClick = { playerAction(PlayerAction.GotoNextLesson) },
                    onCancelButtonClick = { playerAction(PlayerAction.CancelNextLesson) },
                    onCloseButtonClick = { playerAction(PlayerAction.CancelNextLesson) },
                )

            // weight(1f) gives the text area all the height left between the upper sections and
            // the bottom controller. The list reports its scroll offset back by writing it into
            // lessonTextLazyColumnOffset, and every value is passed to the list as it stands.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                //region Lesson Content LazyColumn

                LessonTextContentLazyColumn(
                    list = defaultScreenStateModel.lessonAnnotatedTextList,
                    listState = lazyListState,
                    showVideo = mediaPlayerStateModel.isVideoMode.value,
                    keepAutoScroll = commonStateModel.keepAutoScroll,
                    currentSentenceIndex = currentSentenceIndexState.value,
                    hasBlueWords = defaultScreenStateModel.hasBlueWords,
                    wordsStyleMap = commonStateModel.wordsStyleMap,
                    showTranslateVisualMode = commonStateModel.translateVisualModeState,
                    lineSpace = displayLanguageTransliterations,
                    englishFontSize = fontSize,
                    persianFontSize = translateFontSize,
                    isNewIgnoreFormat = isDarkMode,
                    scrollOffsetValue = {
                        defaultScreenStateModel.lessonTextLazyColumnOffset.value = it
                    },
                    onWordClick = onWordClick,
                    onAllClausesAsKnownButtonClick = onAllClausesAsKnownClick,
                    mediacastAi = mediaAiControls,
                )
                //endregion

                if (mediaAiControls?.selectedLines != null) {
                    // Overlaid at the bottom of the text; it stays disabled while the selection is
                    // empty and shows loading while checkingAccess equals MediacastAiAction.Ask.
                    MediacastAiButton(
                        text = stringResource(R.string.media_ai_ask),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(16.dp),
                        enabled = mediaAiControls.selectedLines.isNotEmpty(),
                        loading = mediaAiControls.checkingAccess == MediacastAiAction.Ask,
                        onClick = mediaAiControls.onAsk,
                    )
                } else if (!isReaderOnly) {
                    // A 10 dp strip at the bottom edge of the text fades from transparent to black
                    // at alpha 0x1A (26 of 255, about 10%), with rounded top corners, so the text
                    // looks as if it slides under the controller.
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .height((10).dp)
                            .clip(
                                RoundedCornerShape(
                                    topStart = 10.dp,
                                    topEnd = 10.dp,
                                    bottomStart = 0.dp,
                                    bottomEnd = 0.dp
                                )
                            )
                            .fillMaxWidth()
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        AppTheme.colors.transparent,
                                        Color(0x1A000000)
                                    )
                                )
                            )
                    )
                }
            }
        }
        //playerController section
        if (!isReaderOnly) {
            // While downloading, the progress view takes the controller's place, with the video
            // and audio progress states passed to the argument names as they stand.
            if (commonStateModel.isDownloadingFiles.value) {
                HorizontalDownloadProgressView(
                    lessonType = mediaPlayerStateModel.isVideoMode.value,
                    soundDownloadPercentage = commonStateModel.lastDownloadProgressVideo.value,
                    mediaDownloadPercentage = defaultScreenStateModel.lastDownloadProgressAudio.value
                )
            } else if (mediaAiControls?.selectedLines == null) {
                //reset progresses
                commonStateModel.lastDownloadProgressVideo.value = 0
                // Both progress values are set to zero on every composition of this branch, so the
                // next download starts its bar from 0 and not from the last value.
                defaultScreenStateModel.lastDownloadProgressAudio.value = 0
                //end region

                PlayerControllerPanel(
                    model = mediaPlayerStateModel,
                    currentTimeState,
                    durationTimeState,
                    commonStateModel.isLessonBuffering,
                    playerAction,
                    onScrollModeChange
                )
            }
        }
    }
}

/**
 * Overlay shown over the video; it holds no state of its own beyond the seek value it writes, and
 * sends each button press upward as a PlayerAction.
 */
@Composable
private fun DefaultScreenMediaTools(
    showExtractedControllerInVideoPlayerState: Boolean,
    isDownloadingFiles: Boolean,
    isLessonBuffering: Boolean,
    isPlaying: Boolean,
    durationTimeState: State<String>,
    currentTimeState: State<String>,
    seekBarProgressState: MutableState<Float>,
    seekBarMax: Float,
    playerAction: (PlayerAction) -> Unit,
    onFullScreenClick: () -> Unit,
) {
    // Visible whenever playback is paused; while playing, it shows only if the show flag is set
    // and nothing is downloading. For example, playing with the flag true shows it, and playing
    // with the flag false hides it. It fades in over 50 ms and out over 800 ms.
    AnimatedVisibility(
        visible = !isPlaying || (showExtractedControllerInVideoPlayerState && !isDownloadingFiles),
        modifier = Modifier.wrapContentSize(),
        enter = fadeIn(tween(50)), exit = fadeOut(tween(800))
    ) {
        // Dims the whole video; tapping the dimmed area sends ShowHidePlayerTools, the same action
        // as the video box underneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color =  AppTheme.colors.blackTransparent1)
                .focusable()
                .clickable(onClick = {
                    playerAction(PlayerAction.ShowHidePlayerTools)
                }),
            contentAlignment = Alignment.TopStart
        ) {
            // Row places children from the start edge, so under a right-to-left layout direction
            // the skip-to-next-sentence button sits on the right and skip-to-previous on the left.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .height(48.dp)
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(onClick = {
                    playerAction(PlayerAction.SkipToNextSentence)
                }) {
                    Icon(
                        painter = painterResource(id = R.drawable.lesson_skip_next),
                        contentDescription = "Skip",
                        modifier = Modifier.size(48.dp),
                        tint =AppTheme.colors.white_fix
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))

                // While buffering, a loading view replaces the play/pause button, so PlayPause
                // cannot be sent until buffering ends.
                if (isLessonBuffering) {
                    BufferLoadingView(color =AppTheme.colors.white_fix)
                } else {
                    IconButton(onClick = {
                        playerAction(PlayerAction.PlayPause)
                    }) {
                        // Shows the pause icon while playing and the play icon otherwise, matching
                        // the action the tap will request.
                        Icon(
                            painter = if (isPlaying) painterResource(id = R.drawable.lesson_pause)
                            else painterResource(id = R.drawable.lesson_play),
                            contentDescription = "PlayPause",
                            modifier = Modifier.size(48.dp),
                            tint = AppTheme.colors.white_fix
                        )
                    }

                }
                Spacer(modifier = Modifier.width(16.dp))

                IconButton(onClick = {
                    playerAction(PlayerAction.SkipToPreviousSentence)
                }) {
                    Icon(
                        painter = painterResource(id = R.drawable.lesson_skip_previous),
                        contentDescription = "Rewind",
                        modifier = Modifier.size(48.dp),
                        tint = AppTheme.colors.white_fix
                    )
                }
            }

            // Bottom bar of the overlay, pinned to the lower edge, holding the fullscreen button,
            // the two time labels and the seek slider.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Calls the caller's callback, which switches the lesson screen mode to FULL.
                    IconButton(onClick = {
                        onFullScreenClick.invoke()
                    }) {
                        Icon(
                            painter = painterResource(id = R.drawable.baseline_fullscreen_24),
                            contentDescription = "Up Arrow",
                            modifier = Modifier.size(32.dp),
                            tint =AppTheme.colors.white_fix
                        )
                    }


                    // Forces left-to-right layout for the labels and slider only, so the seek bar
                    // always fills from the left and the duration label stays on the left and the
                    // current time on the right, whatever the app's layout direction.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        Text(
                            text = durationTimeState.value,
                            modifier = Modifier
                                .width(50.dp)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style =AppTheme.typography.faSubtitle2CharacterStyle.copy(
                                color =AppTheme.colors.white_fix
                            )
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        // Each drag writes the new value into the shared progress state first, so
                        // the thumb moves at once, and then sends SlideChange with that value; the
                        // range runs from 0 to seekBarMax, and releasing the thumb sends
                        // ShowHidePlayerTools.
                        Slider(
                            value = seekBarProgressState.value,
                            onValueChange = {
                                seekBarProgressState.value = it
                                playerAction(PlayerAction.SlideChange(it))
                            },
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f),
                            valueRange = 0f..seekBarMax,
                            steps = 0,
                            onValueChangeFinished = {
                                playerAction(PlayerAction.ShowHidePlayerTools)
                            },
                            colors = SliderDefaults.colors(
                                thumbColor =AppTheme.colors.white_fix,
                                activeTrackColor =AppTheme.colors.white_fix,
                                inactiveTrackColor = AppTheme.colors.whiteTransparent1
                            ),

                            )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = currentTimeState.value,
                            modifier = Modifier
                                .width(50.dp)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.faSubtitle2CharacterStyle.copy(
                                color = AppTheme.colors.white_fix
                            )
                        )
                    }

                }

            }
        }
    }
}
