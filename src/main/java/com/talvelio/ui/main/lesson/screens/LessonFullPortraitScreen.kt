/*
 * Draws the portrait full-screen lesson view, picking one of three layouts from shared state: a
 * download-progress screen while lesson files download, the next-lesson preview panel when it is
 * both enabled and showing, and otherwise the video with the translation above it and the
 * transcript below. Most controls forward a PlayerAction through the playerAction callback, and
 * word taps go through onWordClick. The video layout measures its own container and the space
 * above the video at runtime. When that space is a quarter of the container or less, it moves the
 * texts into an overlay pinned to the top and bottom of the screen. FullPortraitScreenMediaTools
 * draws the tools over the video; it and the lesson toolbar share one visibility rule and fade
 * with the same timings.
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.PlayerAction
import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.domain.usecase.LessonOrientationUseCase
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.ui.main.lesson.panels.NextLessonPreViewPanel
import com.talvelio.ui.main.lesson.states.CommonStateModel
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.main.lesson.views.ClickableTextViewFull
import com.talvelio.ui.main.lesson.views.LessonToolbarView
import com.talvelio.ui.main.lesson.views.VideoPlayerView
import com.talvelio.ui.main.lesson.views.BufferLoadingView
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

/**
 * Reads every value from the state models and State holders during composition, so a change to any
 * of them recomposes the screen. Besides calling playerAction, the only shared state this function
 * writes is the screen mode, in the media tools' close handler, and the download progress, reset
 * at the end. The isPlaying parameter drives only text highlighting, while control visibility
 * reads mediaPlayerStateModel.isPlayingState.
 */
@Composable
fun FullPortraitScreen(
    commonStateModel: CommonStateModel,
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    mediaPlayerStateModel: MediaPlayerStateModel,
    helper: MediaPlayerHelper?,
    isPlaying: Boolean,
    currentTimeState: State<String>,
    durationTimeState: State<String>,
    textSize: Float,
    textLineHeight: Float,
    textPadding: Float,
    currentSentenceIndexState: State<Int>,
    currentHighlightedAnnotatedTextState: State<LessonAnnotatedTextModel>,
    toggleMenuBottomSheet: () -> Unit,
    onCloseToolbarIconClick: () -> Unit,
    onWordClick: (sentenceId: Long, wordId: Long?, word: String, yPos: Int, xPos: Int) -> Unit,
    playerAction: (PlayerAction) -> Unit,
) {
    // Needed only to turn the video's reported pixel height into Dp for the media overlay.
    val density = LocalDensity.current
    // determines to show player view and tools on top of it, or not
    val showPlayerOptions =
        commonStateModel.showPlayerOptionsFewSeconds.collectAsState().value
    // Controls count as visible while the player is paused or while the options flow currently
    // holds true. Comparing with true means any other value hides them once playback runs.
    // FullPortraitScreenMediaTools recomputes the same rule, so the toolbar and the overlay appear
    // and fade together.
    val showControls = mediaPlayerStateModel.isPlayingState.value.not() || showPlayerOptions == true

    // determines which texts are shown, based on the translate visual mode
    val transcriptText: AnnotatedString = if(commonStateModel.translateVisualModeState.value==TranslateVisualMode.JUST_TRANSLATION) {
        // JUST_TRANSLATION hides the transcript by swapping in an empty string, so the transcript
        // slots receive empty text and the compact overlay skips it through its blank check.
        AnnotatedString("")
    } else {
        currentHighlightedAnnotatedTextState.value.transcriptAnnotatedString
    }
    val translateText: AnnotatedString = if(commonStateModel.translateVisualModeState.value==TranslateVisualMode.NO_TRANSLATION) {
        // NO_TRANSLATION empties the translation the same way; any other mode keeps both texts,
        // each taken from the current highlighted sentence model.
        AnnotatedString("")
    } else {
        currentHighlightedAnnotatedTextState.value.translateAnnotatedString
    }
    // Height in pixels of the whole black container, written by onSizeChanged; it stays 0 until
    // the first layout pass reports it.
    val containerHeight = remember {
        mutableStateOf(0)
    }
    // Pixel height of the weighted area above the video, which feeds isTopCompact. With a 2000px
    // container the threshold is 2000 / 4 = 500, so a 450px top area switches to the overlay
    // layout, while 600px keeps the texts above and below the video. Before the first measurement
    // both values are 0, and 0 <= 0 makes the first frame compact.
    val topHeight = remember {
        mutableStateOf(0)
    }
    val bottomHeight = remember {
        mutableStateOf(0)
    }
    // Height of the rendered video in Dp, reported by VideoPlayerView after layout. The media
    // overlay takes it as its own height, so it stays 0.dp and shows nothing until the first
    // report.
    val videoHeight = remember {
        mutableStateOf(0.dp)
    }
    // when the area above the video is too small, the texts are drawn over the whole screen instead of above and below the video
    val isTopCompact = topHeight.value <= (containerHeight.value.div(4))

    // The download state wins over every other layout: while files download, neither the video nor
    // the next-lesson preview is composed.
    if (commonStateModel.isDownloadingFiles.value) {
        Column {
            // The positional arguments follow the named call further down: title, title color,
            // black background, close and menu icon colors, and isCentered false.
            LessonToolbarView(
                commonStateModel.lessonTitleState.value,
                AppTheme.colors.white_fix,
                AppTheme.colors.black_fix,
                AppTheme.colors.white_fix,
                AppTheme.colors.white_fix,
                false,
                onCloseToolbarIconClick,
                toggleMenuBottomSheet
            )
            // SpaceBetween pushes the spacer to the top, the spinner to the middle and the
            // progress view to the bottom of the black area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(30.dp))
                CircularProgressIndicator(color = Color.White)
                HorizontalDownloadProgressView(
                    lessonType = true,
                    soundDownloadPercentage = commonStateModel.lastDownloadProgressVideo.value,
                    mediaDownloadPercentage = 0
                )
            }
        }
    } else if (nextLessonPreviewStateModel.isEnableState.value && nextLessonPreviewStateModel.isShowingState.value) {
        // Shown only when the preview is both enabled and currently showing; if either flag is
        // false, the screen falls through to the video layout.
        Column {
            LessonToolbarView(
                commonStateModel.lessonTitleState.value,
                AppTheme.colors.white_fix,
                AppTheme.colors.black_fix,
                AppTheme.colors.white_fix,
                AppTheme.colors.white_fix,
                false,
                onCloseToolbarIconClick,
                toggleMenuBottomSheet
            )
            // Cancel and close both send CancelNextLesson, so they act the same; only the go-now
            // button sends GotoNextLesson.
            NextLessonPreViewPanel(
                nextLessonPreviewStateModel,
                false,
                onGoNextNowButtonClick = { playerAction(PlayerAction.GotoNextLesson) },
                onCancelButtonClick = { playerAction(PlayerAction.CancelNextLesson) },
                onCloseButtonClick = {
                    playerAction(PlayerAction.CancelNextLesson)
                })
        }
    } else {
        // Black full-size root of the video layout, whose measured height is the denominator of
        // the compact test. The toolbar and the compact overlay come later in this Box, so they
        // draw on top of the column.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onSizeChanged {
                containerHeight.value = it.height
            }) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight with fill = true gives this box half of the height left after the video,
                // whatever its text needs. Its size therefore does not change when the text is
                // hidden in compact mode, and hiding the text cannot by itself flip the compact
                // decision back.
                Box(
                    Modifier
                        .weight(1f, true)
                        .padding(16.dp)
                        .onSizeChanged {
                            topHeight.value = it.height
                        },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // In compact mode this slot stays empty and the translation moves to the top
                    // of the overlay instead.
                    if (isTopCompact.not())
                        ClickableTextViewFull(
                            annotatedString = translateText,
                            wordsStyleMap = commonStateModel.wordsStyleMap,
                            highlight = isPlaying,
                            scale = textSize,
                            minSizeSp = textLineHeight,
                            maxSizeSp = textPadding,
                            index = currentSentenceIndexState.value,
                            onWordClick = onWordClick
                        )
                }
                // Tapping the video area toggles the player tools, and the box wraps its content
                // so the video keeps its own height. The tools' close button here hides the tools
                // and switches the screen mode back to DEFAULT_PORTRAIT_SCREEN instead of calling
                // onCloseToolbarIconClick.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable {
                            playerAction(PlayerAction.ShowHidePlayerTools)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Video
                    VideoPlayerView(
                        player = helper?.exoPLayer,
                        wrapContentHeight = true,
                        fillMaxHeight = false,
                        height = 0.dp,
                    ) {
                        // The lambda receives the video's pixel height, and converting it with the
                        // current density gives Dp for the overlay: 540px at density 3 gives
                        // 180.dp.
                        videoHeight.value = with(density) { it.toDp() }
                    }

                    // tools on top of video
                    FullPortraitScreenMediaTools(
                        videoHeight = videoHeight.value,
                        isPlaying = mediaPlayerStateModel.isPlayingState.value,
                        currentTimeState = currentTimeState,
                        durationTimeState = durationTimeState,
                        seekBarProgressState = mediaPlayerStateModel.seekBarProgressState,
                        seekBarMax = mediaPlayerStateModel.seekBarMaxState.value,
                        model = commonStateModel,
                        playerAction = playerAction,
                        onCloseToolbarIconClick = {
                            playerAction(PlayerAction.ShowHidePlayerTools)
                            commonStateModel.lessonScreenModeEnum.value =
                                LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
                        }
                    )
                }
                // Mirror of the top area, holding the transcript. It is top-aligned so the text
                // starts right under the video, while the upper area is bottom-aligned so the
                // translation sits right above it.
                Box(
                    Modifier
                        .weight(1f, true)
                        .padding(16.dp)
                        .onSizeChanged {
                            bottomHeight.value = it.height
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Like the upper slot, this one is empty in compact mode, and the transcript
                    // goes to the bottom of the overlay instead.
                    if (isTopCompact.not())
                        ClickableTextViewFull(
                            annotatedString = transcriptText,
                            wordsStyleMap = commonStateModel.wordsStyleMap,
                            highlight = isPlaying,
                            scale = textSize,
                            minSizeSp = textLineHeight,
                            maxSizeSp = textPadding,
                            index = currentSentenceIndexState.value,
                            onWordClick = onWordClick
                        )
                }
            }

            // toolbar of lesson
            AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                visible = showControls,
                enter = fadeIn(tween(50)),
                exit = fadeOut(tween(800))
            ) {
                // Drawn after the column, so it overlays the top of the screen with a transparent
                // background. It fades in within 50 ms and out over 800 ms, the same timings as
                // the media overlay.
                LessonToolbarView(
                    title = commonStateModel.lessonTitleState.value,
                    titleColor = AppTheme.colors.white_fix,
                    backgroundColor = AppTheme.colors.transparent,
                    closeIconColor = AppTheme.colors.white_fix,
                    menuIconColor = AppTheme.colors.white_fix,
                    isCentered = false,
                    onCloseToolbarIconClick = onCloseToolbarIconClick,
                    toggleMenuBottomSheet = toggleMenuBottomSheet
                )
            }

            // Compact mode overlays the whole screen instead of using the weighted slots, which
            // keep their measured sizes but stay empty.
            if (isTopCompact) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // text at top of video, at top of screen. margin top greater if controlers visible
                    Box(
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth()
                            .padding(top = if (showControls) 80.dp else 64.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Blank or whitespace-only text is skipped here, so a hidden translation
                        // adds no empty text view over the video.
                        if (translateText.text.trim().isNotEmpty())
                            ClickableTextViewFull(
                                annotatedString = translateText,
                                wordsStyleMap = commonStateModel.wordsStyleMap,
                                highlight = isPlaying,
                                scale = textSize,
                                minSizeSp = textLineHeight,
                                maxSizeSp = textPadding,
                                index = currentSentenceIndexState.value,
                                onWordClick = onWordClick
                            )
                    }

                    // text at bottom of video, at bottom of screen. margin bottom greater if controlers visible
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(bottom = if (showControls) 116.dp else 64.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The same blank check applies to the transcript, which is empty under
                        // JUST_TRANSLATION.
                        if (transcriptText.text.trim().isNotEmpty())
                            ClickableTextViewFull(
                                annotatedString = transcriptText,
                                wordsStyleMap = commonStateModel.wordsStyleMap,
                                highlight = isPlaying,
                                scale = textSize,
                                minSizeSp = textLineHeight,
                                maxSizeSp = textPadding,
                                index = currentSentenceIndexState.value,
                                onWordClick = onWordClick
                            )
                    }
                }
            }
        }
    }
    // Goes back to 0 once no download is running, so the next download's progress starts from 0.
    val isDownloadingFiles = commonStateModel.isDownloadingFiles.value
    // Keyed on the flag, so it runs on first composition and again each time the flag changes.
    // Entering the screen with no download running also resets the value to 0.
    LaunchedEffect(isDownloadingFiles) {
        if (!isDownloadingFiles) {
            commonStateModel.lastDownloadProgressVideo.value = 0
        }
    }
}

/**
 * Dim overlay sized to the video's height. It holds sentence navigation and play/pause in the
 * center, and a bottom row with fullscreen, close, duration, seek slider and current time. Tapping
 * any empty part of it toggles the tools, like tapping the video beneath.
 */
@Composable
private fun FullPortraitScreenMediaTools(
    videoHeight: Dp,
    isPlaying: Boolean,
    currentTimeState: State<String>,
    durationTimeState: State<String>,
    seekBarProgressState: MutableState<Float>,
    seekBarMax: Float,
    model: CommonStateModel,
    playerAction: (PlayerAction) -> Unit,
    onCloseToolbarIconClick: () -> Unit
) {
    // determines to show player view and tools on top of it, or not
    val showPlayerOptions =
        model.showPlayerOptionsFewSeconds.collectAsState().value
    // isPlaying here is the caller's isPlayingState value, so this rule matches the one the
    // toolbar uses.
    val showControls = isPlaying.not() || showPlayerOptions == true
    AnimatedVisibility(
        visible = showControls,
        enter = fadeIn(tween(50)),
        exit = fadeOut(tween(800))
    ) {
        // Because this box is clickable, taps on it reach this handler while it is visible, not
        // the enclosing video box's handler; both send the same ShowHidePlayerTools action.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(videoHeight)
                .background(AppTheme.colors.blackTransparent1)
                .clickable {
                    playerAction(PlayerAction.ShowHidePlayerTools)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // player play/pause system
            Row(
                Modifier
                    .align(Alignment.Center)
                    .height(48.dp)
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Skip to next sentence
                IconButton(
                    onClick = {
                        playerAction(PlayerAction.SkipToNextSentence)
                    },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_skip_next_sentence),
                            contentDescription = "next sentence",
                            modifier = Modifier.size(48.dp),
                            tint = AppTheme.colors.white_fix,
                        )
                    }
                )

                Spacer(modifier = Modifier.width(16.dp))

                // Play/Pause
                if (model.isLessonBuffering.value) {
                    // While the lesson buffers, a loading view replaces the play/pause button, so
                    // PlayPause cannot be sent until buffering ends.
                    BufferLoadingView(color = AppTheme.colors.white_fix)
                } else {
                    // The icon shows the action a tap will perform: pause while playing, play
                    // otherwise.
                    IconButton(
                        onClick = {
                            playerAction(PlayerAction.PlayPause)
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = if (isPlaying) R.drawable.lesson_pause else R.drawable.lesson_play),
                                contentDescription = "PlayPause",
                                modifier = Modifier
                                    .size(48.dp)
                                    .focusable(true),
                                tint = AppTheme.colors.white_fix,
                            )
                        }
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))

                // Skip to previous sentence
                IconButton(
                    onClick = {
                        playerAction(PlayerAction.SkipToPreviousSentence)
                    },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_skip_previous_sentence),
                            contentDescription = "previous sentence",
                            modifier = Modifier.size(48.dp),
                            tint = AppTheme.colors.white_fix,
                        )
                    }
                )
            }
            // video bottom panel tools
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Requests landscape through the shared orientation value, cancels any pending
                    // next lesson and toggles the tools, in that order.
                    IconButton(
                        onClick = {
                            model.userOrientationFlow.value =
                                LessonOrientationUseCase.LessonOrientation.LANDSCAPE
                            playerAction(PlayerAction.CancelNextLesson)
                            playerAction(PlayerAction.ShowHidePlayerTools)
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.fullscreen_icon),
                                contentDescription = "expand",
                                modifier = Modifier.size(64.dp),
                                tint = AppTheme.colors.white_fix,
                            )
                        }
                    )

                    // Runs the caller's handler, which in FullPortraitScreen hides the tools and
                    // returns to the default portrait screen mode.
                    IconButton(
                        onClick = onCloseToolbarIconClick,
                        content = {
                            Icon(
                                painterResource(id = R.drawable.back_ios_24px),
                                contentDescription = "close",
                                modifier = Modifier.size(64.dp),
                                tint = AppTheme.colors.white_fix
                            )
                        }
                    )

                    // duration of lesson, seek slider and current time
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                        // The enclosing provider gives these texts and the slider a left-to-right
                        // layout direction whatever the app's direction, so the slider track is
                        // not mirrored. The duration is shown at the start and the running time at
                        // the end.
                        Text(
                            durationTimeState.value,
                            Modifier
                                .width(50.dp)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.faSubtitle2CharacterStyle.copy(
                                color = AppTheme.colors.white_fix
                            )
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // Writes the new position into the shared state before dispatching
                        // SlideChange, so the thumb follows the finger at once. The range runs
                        // from 0 to seekBarMax, steps = 0 keeps the slider continuous, and
                        // weight(1f) gives it all the width left after the fixed 50.dp texts,
                        // spacers and buttons.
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
                            colors = SliderDefaults.colors(
                                thumbColor = AppTheme.colors.white_fix,
                                activeTrackColor = AppTheme.colors.white_fix,
                                inactiveTrackColor = AppTheme.colors.whiteTransparent1
                            )
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        Text(
                            currentTimeState.value,
                            Modifier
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
