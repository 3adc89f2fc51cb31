/*
 * Draws the full-screen landscape lesson view, choosing one of three states: a black download
 * screen, the next-lesson preview panel, or the video player with subtitle text and overlaid
 * controls. The outer composable reads flags from CommonStateModel and NextLessonPreviewStateModel
 * to pick the branch. It then builds click lambdas that either write shared state fields
 * (bottom-sheet collapse, orientation, screen mode) or send PlayerAction values to the
 * playerAction callback. FullLandscapeMediaTools receives those lambdas plus the playback and
 * subtitle states and lays out the controls over the video. The controls fade in and out based on
 * the playing flag and a short-lived show-options flag.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.data.enums.PlayerAction
import com.talvelio.data.models.LessonAnnotatedTextModel
import com.talvelio.domain.usecase.LessonOrientationUseCase
import com.talvelio.tools.utils.player.MediaPlayerHelper
import com.talvelio.ui.main.lesson.panels.NextLessonPreViewPanel
import com.talvelio.ui.main.lesson.panels.SoundAndBrightnessPanel
import com.talvelio.ui.main.lesson.states.CommonStateModel
import com.talvelio.ui.main.lesson.states.MediaPlayerStateModel
import com.talvelio.ui.main.lesson.states.NextLessonPreviewStateModel
import com.talvelio.ui.main.lesson.states.SoundBrightnessStateModel
import com.talvelio.ui.main.lesson.views.BufferLoadingView
import com.talvelio.ui.main.lesson.views.ClickableTextViewFull
import com.talvelio.ui.main.lesson.views.LessonToolbarView
import com.talvelio.ui.main.lesson.views.VideoPlayerView
import com.talvelio.ui.theme.AppTheme
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

import unnamed.clickableWithoutRipple

/**
 * Entry point for landscape full-screen mode; the download flag takes priority over the
 * next-lesson preview, and the player layout is drawn only when neither is active.
 */
@Composable
fun FullLandscapeScreen(
    toggleMenuBottomSheet: () -> Unit,
    commonStateModel: CommonStateModel,
    nextLessonPreviewStateModel: NextLessonPreviewStateModel,
    mediaPlayerStateModel: MediaPlayerStateModel,
    helper: MediaPlayerHelper?,
    isClickable: Boolean,
    soundBrightnessStateModel: SoundBrightnessStateModel,
    onWordClick: (position: Long, wordId: Long?, word: String, posX: Int, posY: Int) -> Unit,
    playerAction: (playerAction: PlayerAction) -> Unit,
    currentTimeState: State<String>,
    durationTimeState: State<String>,
    translationFontSize: Float,
    transcriptFontSize: Float,
    wordFontSize: Float,
    currentHighlightedAnnotatedTextState: State<LessonAnnotatedTextModel>,
    currentSentenceIndexState: State<Int>
) {
    Column(Modifier.fillMaxSize()) {

        // Reading isDownloadingFiles.value here subscribes this composable, so the branch switches
        // as soon as the flag flips.
        if (commonStateModel.isDownloadingFiles.value) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black), verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With SpaceBetween, this spacer pins the spinner and progress bar away from the
                // top edge and spreads the three children down the black screen.
                Spacer(modifier = Modifier.height(30.dp))

                CircularProgressIndicator(
                    color = Color.White
                )
                // Receives the last recorded video download progress; the LaunchedEffect below
                // resets that value to 0 once downloading stops.
                HorizontalDownloadProgressView(
                    true,
                    commonStateModel.lastDownloadProgressVideo.value,
                    0
                )
            }
        } else if (nextLessonPreviewStateModel.isShowingState.value) {

            // Keyed on playerAction so the same lambda instance is reused across recompositions
            // until the callback itself changes, which avoids needless recomposition of the panel.
            val onGotoNextLesson: () -> Unit = remember(playerAction) {
                {
                    playerAction.invoke(PlayerAction.GotoNextLesson)
                }
            }
            // Cancel and close on the preview panel share this one handler, so both send
            // CancelNextLesson.
            val onCancelNextLesson: () -> Unit = remember(playerAction) {
                {
                    playerAction.invoke(PlayerAction.CancelNextLesson)
                }
            }

            NextLessonPreViewPanel(
                nextLessonPreviewStateModel = nextLessonPreviewStateModel,
                isLargeImage = true,
                onGoNextNowButtonClick = onGotoNextLesson,
                onCancelButtonClick = onCancelNextLesson,
                onCloseButtonClick = onCancelNextLesson
            )
        } else {

            // A tap anywhere on the player always asks for every bottom sheet to collapse, but
            // toggles the player tools only when the word bottom sheet is closed. This way, the
            // first tap while a word sheet is open only dismisses it.
            val onTapBox: () -> Unit = remember(playerAction, commonStateModel) {
                {
                    commonStateModel.collapseAllBottomSheets.value = true
                    if (!commonStateModel.isOpenWordBottomSheet.value) {
                        playerAction(PlayerAction.ShowHidePlayerTools)
                    }
                }
            }

            // Children stack in order: video first, then the sound/brightness panel, then the
            // media tools on top, so the tools receive touches before the layers beneath.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickableWithoutRipple(onClick = onTapBox),
                contentAlignment = Alignment.TopStart
            ) {

                //video Section
                val exoPlayer = helper?.exoPLayer

                // No-op handler; height changes reported by the video view are ignored in
                // landscape, where the view already fills the height.
                val onVideoProgress: (Int) -> Unit = remember {
                    { _: Int -> }
                }

                // exoPlayer is null whenever helper is null, and in that case VideoPlayerView gets
                // a null player.
                VideoPlayerView(
                    player = exoPlayer,
                    fillMaxHeight = true,
                    onHeightSizeChange = onVideoProgress
                )


                SoundAndBrightnessPanel(soundBrightnessStateModel)

                // The MutableState itself is passed down, not its value, so the slider in
                // FullLandscapeMediaTools can write the new progress back into it.
                val seekBarProgressState = mediaPlayerStateModel.seekBarProgressState
                // Reading isPlaying and seekBarMax as values here makes this composable recompose
                // when playback starts or stops or the duration changes.
                val isPlaying = mediaPlayerStateModel.isPlayingState.value
                val seekBarMax = mediaPlayerStateModel.seekBarMaxState.value


                // Leaving landscape takes four steps in this order: collapse sheets, toggle the
                // player tools, cancel any pending next lesson, then request PORTRAIT through
                // userOrientationFlow.
                val onToPortraitClick: () -> Unit = remember(commonStateModel, playerAction) {
                    {
                        commonStateModel.collapseAllBottomSheets.value = true
                        playerAction.invoke(PlayerAction.ShowHidePlayerTools)
                        playerAction.invoke(PlayerAction.CancelNextLesson)
                        commonStateModel.userOrientationFlow.value = LessonOrientationUseCase.LessonOrientation.PORTRAIT
                    }
                }
                // Same sequence as the portrait handler, except it switches lessonScreenModeEnum
                // to DEFAULT_PORTRAIT_SCREEN instead of changing orientation.
                val onToDefaultScreenClick: () -> Unit = remember(commonStateModel, playerAction) {
                    {
                        commonStateModel.collapseAllBottomSheets.value = true
                        playerAction.invoke(PlayerAction.ShowHidePlayerTools)
                        playerAction.invoke(PlayerAction.CancelNextLesson)
                        commonStateModel.lessonScreenModeEnum.value = LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN
                    }
                }


                FullLandscapeMediaTools(
                    model = commonStateModel,
                    isClickable = isClickable,
                    currentHighlightedAnnotatedTextState = currentHighlightedAnnotatedTextState,
                    currentSentenceIndexState = currentSentenceIndexState,
                    transcriptFontSize = transcriptFontSize,
                    wordFontSize = wordFontSize,
                    isPlaying = isPlaying,
                    translationFontSize = translationFontSize,
                    currentTimeState = currentTimeState,
                    durationTimeState = durationTimeState,
                    seekBarProgressState = seekBarProgressState,
                    seekBarMax = seekBarMax,
                    playerAction = playerAction,
                    onToPortraitClick = onToPortraitClick,
                    onToDefaultScreenClick = onToDefaultScreenClick,
                    toggleMenuBottomSheet = toggleMenuBottomSheet,
                    onWordClick = onWordClick,
                )
            }
        }
        // The flag is read into a local so it can key the effect. The effect restarts on every
        // change and also runs once on first composition.
        val isDownloadingFiles = commonStateModel.isDownloadingFiles.value
        LaunchedEffect(isDownloadingFiles) {
            if (!isDownloadingFiles) {
                // Clears stale progress when a download finishes, or on entry when none is
                // running, so the next download screen starts from 0.
                commonStateModel.lastDownloadProgressVideo.value = 0
            }
        }
    }

}

/**
 * Lays out the overlay controls: centre playback buttons, top toolbar, translation and transcript
 * text, and the bottom seek row. Nothing here is drawn while the word bottom sheet is open.
 */
@Composable
private fun FullLandscapeMediaTools(
    model: CommonStateModel,
    isClickable: Boolean,
    currentHighlightedAnnotatedTextState: State<LessonAnnotatedTextModel>,
    currentSentenceIndexState: State<Int>,
    transcriptFontSize: Float,
    wordFontSize: Float,
    isPlaying: Boolean,
    translationFontSize: Float,
    currentTimeState: State<String>,
    durationTimeState: State<String>,
    seekBarProgressState: MutableState<Float>,
    seekBarMax: Float,
    playerAction: (playerAction: PlayerAction) -> Unit,
    onToPortraitClick: () -> Unit,
    onToDefaultScreenClick: () -> Unit,
    toggleMenuBottomSheet: () -> Unit,
    onWordClick: (position: Long, wordId: Long?, word: String, posX: Int, posY: Int) -> Unit,
) {


    // JUST_TRANSLATION blanks the transcript and NO_TRANSLATION blanks the translation. Any other
    // mode keeps both texts from the current highlighted model.
    val transcriptAnnotatedString = if (model.translateVisualModeState.value == TranslateVisualMode.JUST_TRANSLATION) {
        AnnotatedString("")
    } else {
        currentHighlightedAnnotatedTextState.value.transcriptAnnotatedString
    }
    val translateAnnotatedString = if (model.translateVisualModeState.value == TranslateVisualMode.NO_TRANSLATION) {
        // An empty AnnotatedString is blank, so the isBlank checks below skip drawing that text
        // view entirely.
        AnnotatedString("")
    } else {
        currentHighlightedAnnotatedTextState.value.translateAnnotatedString
    }

    // collectAsState with no initial value reads the flow's current value, so the first frame
    // already reflects it.
    val showPlayerOptionsFewSecondsState = model.showPlayerOptionsFewSeconds.collectAsState()
    // Controls are hidden only when the video is playing and the show-options flag is false. For
    // example, isPlaying=true with the flag true keeps them visible, and isPlaying=false always
    // shows them.
    val isInPauseState = isPlaying && !showPlayerOptionsFewSecondsState.value
    if (!model.isOpenWordBottomSheet.value) {

        // Fades in within 50 ms but takes 800 ms to fade out, so controls appear almost at once
        // and leave gradually.
        AnimatedVisibility(
            visible = !isInPauseState,
            enter = fadeIn(tween(50)),
            exit = fadeOut(tween(800))
        ) {

            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                // Each playback handler is remembered on playerAction and only forwards a single
                // PlayerAction value.
                val onSkipNextClick: () -> Unit = remember(playerAction) {
                    {
                        playerAction.invoke(PlayerAction.SkipToNextSentence)
                    }
                }
                val onPlayPauseClick: () -> Unit = remember(playerAction) {
                    {
                        playerAction.invoke(PlayerAction.PlayPause)
                    }
                }
                val onSkipPrevClick: () -> Unit = remember(playerAction) {
                    {
                        playerAction.invoke(PlayerAction.SkipToPreviousSentence)
                    }
                }


                // Centred in the full-size Box, this 48 dp row sits over the middle of the video,
                // independent of the Column layout below.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .height(48.dp)
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {


                    // The leftmost button sends SkipToNextSentence.
                    IconButton(onClick = onSkipNextClick) {

                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    // While the lesson is buffering, a loading view replaces the play/pause
                    // button, so no PlayPause action can be sent until buffering ends.
                    if (model.isLessonBuffering.value) {
                        BufferLoadingView(AppTheme.colors.white_fix)
                    } else {
                        IconButton(onClick = onPlayPauseClick) {
                            // The icon follows isPlaying: the pause drawable while playing, the
                            // play drawable otherwise.
                            Icon(
                                painter = painterResource(if (isPlaying) R.drawable.lesson_pause else R.drawable.lesson_play),
                                contentDescription = "PlayPause",
                                modifier = Modifier.size(48.dp),
                                tint = AppTheme.colors.white_fix
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(16.dp))

                    // The rightmost button sends SkipToPreviousSentence.
                    IconButton(onClick = onSkipPrevClick) {
                    }

                }
            }
        }


        // This column is a sibling of the centre controls, so both are drawn stacked over the
        // video. SpaceBetween together with the weighted spacer keeps the toolbar and translation
        // at the top and the transcript and seek row at the bottom.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //#top Section
            AnimatedVisibility(
                visible = !isInPauseState,
                enter = fadeIn(tween(50)),
                exit = fadeOut(tween(800))
            ) {
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The close icon handler is empty here, so only the menu toggle does anything
                    // in this toolbar.
                    LessonToolbarView(
                        title = model.lessonTitleState.value,
                        titleColor = AppTheme.colors.white_fix,
                        backgroundColor = AppTheme.colors.transparent,
                        closeIconColor = AppTheme.colors.white_fix,
                        menuIconColor = AppTheme.colors.white_fix,
                        isCentered = false,
                        onCloseToolbarIconClick = {  /* in full screen not enable */ },
                        toggleMenuBottomSheet = toggleMenuBottomSheet
                    )
                }
            }


            // The translation text sits near the top and stays visible even while the controls are
            // faded out.
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (!translateAnnotatedString.isBlank())
                    // The translation and transcript views get the same scale, minimum and maximum
                    // sizes and sentence index. Only the annotated text differs.
                    ClickableTextViewFull(
                        annotatedString = translateAnnotatedString,
                        wordsStyleMap = model.wordsStyleMap,
                        highlight = isClickable,
                        scale = translationFontSize,
                        minSizeSp = transcriptFontSize,
                        maxSizeSp = wordFontSize,
                        index = currentSentenceIndexState.value,
                        onWordClick = onWordClick
                    )
            }

            // Takes all remaining vertical space, pushing the transcript row and the seek bar to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier.padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                if (!transcriptAnnotatedString.isBlank())
                    // Word taps from either text view go to the same onWordClick callback passed
                    // in from the screen.
                    ClickableTextViewFull(
                        annotatedString = transcriptAnnotatedString,
                        wordsStyleMap = model.wordsStyleMap,
                        highlight = isClickable,
                        scale = translationFontSize,
                        minSizeSp = transcriptFontSize,
                        maxSizeSp = wordFontSize,
                        index = currentSentenceIndexState.value,
                        onWordClick = onWordClick
                    )
            }


            //#bottom Section
            AnimatedVisibility(
                visible = !isInPauseState,
                enter = fadeIn(tween(50)),
                exit = fadeOut(tween(800))
            ) {
                // The bottom row holds the orientation buttons, the time labels and the seek
                // slider. It fades together with the other controls.
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Sends the screen to portrait orientation through onToPortraitClick.
                    IconButton(onClick = onToPortraitClick) {
                    }

                    // Switches back to the default portrait screen mode through
                    // onToDefaultScreenClick.
                    IconButton(onClick = onToDefaultScreenClick) {

                    }

                    // Forces left-to-right layout for the time labels and slider, so the duration
                    // stays on the left and the current time on the right, whatever the app's
                    // layout direction.
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {

                        // One text style, built once, is shared by both time labels.
                        val textStyle = AppTheme.typography.faSubtitle2CharacterStyle.copy(color = AppTheme.colors.white_fix)

                        // The fixed 50 dp width keeps the slider from shifting as the time string
                        // changes length.
                        Text(
                            text = durationTimeState.value,
                            modifier = Modifier
                                .width(50.dp)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style = textStyle
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // Updates the local progress state first so the thumb follows the finger
                        // at once, then sends SlideChange. For example, with seekBarMax 120f,
                        // dragging to 30f stores 30f and sends SlideChange(30f).
                        val onSlideChange: (Float) -> Unit = remember(seekBarProgressState, playerAction) {
                            {
                                seekBarProgressState.value = it
                                playerAction(PlayerAction.SlideChange(it))
                            }

                        }

                        // When a drag ends, only the bottom-sheet collapse flag is set; seeking
                        // was already reported during the drag.
                        val onSliderChangeFinish: () -> Unit = remember(model) {
                            { model.collapseAllBottomSheets.value = true }
                        }
                        // valueRange runs from 0 to seekBarMax, and steps = 0 makes the slider
                        // continuous. weight(1f) gives it all the width the row has left after the
                        // buttons and labels.
                        Slider(
                            value = seekBarProgressState.value, onValueChange = onSlideChange,
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f),
                            valueRange = 0f..seekBarMax,
                            steps = 0,
                            onValueChangeFinished = onSliderChangeFinish,
                            colors = SliderDefaults.colors(
                                thumbColor = AppTheme.colors.white_fix,
                                activeTrackColor = AppTheme.colors.white_fix,
                                inactiveTrackColor = AppTheme.colors.whiteTransparent1,
                            )
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // The current time is shown to the right of the slider, mirroring the
                        // duration label on the left.
                        Text(
                            text = currentTimeState.value,
                            modifier = Modifier
                                .width(50.dp)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style = textStyle
                        )
                    }
                }
            }
        }
    }

}
