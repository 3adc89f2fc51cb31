/*
 * Draws the grid of review submit buttons in the word bottom sheet and routes each button's
 * callbacks to the action classes in this package. The button set is read from a State, so the row
 * redraws when it changes and draws nothing while it is null. Each grid cell gets a
 * SubmitButtonItem wired with the selected word, shared label strings and wrapped review
 * callbacks. A separate effect collapses the sheet whenever the selected word becomes null.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvelio.R
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.extensionFunctions.toast
import kotlinx.coroutines.Job

@Composable
fun SubmitButtonsRow(
    pairSubmitButtonLeitnerState: State<PairSubmitButtonLeitner?>,
    removeAndUpdateStatusToKnown: (LeitnerWordModel) -> Job,
    addToLeitner: (LeitnerWordModel) -> Job?,
    setAsAlreadyKnown: (LeitnerWordModel) -> Job?,
    submitReviewAnswer: (Boolean, Float?, finishModel: LeitnerWordModel, submitButtonLeitner: String?) -> Unit,
    trackDelaySelection: (String) -> Unit,
    isEnabled: Boolean?,
    setWordAsIgnore: (LeitnerWordModel) -> Job?,
    halfExpandAndShowDefinition: () -> Unit,
    collapseBottomSheet: (() -> Job?) -> Unit,
    isTurnedFading: Boolean = false,
    selectedLeitnerWordModel: LeitnerWordModel?
) {
    // Keyed on the word, the effect reruns each time the selection changes; a null word collapses
    // the sheet with a follow-up that returns no Job.
    LaunchedEffect(Unit, selectedLeitnerWordModel) {
        if (selectedLeitnerWordModel == null) {
            collapseBottomSheet { null }
            return@LaunchedEffect
        }
    }
    pairSubmitButtonLeitnerState.value?.let { pairSubmitButtonLeitner ->
        val context: Context = LocalContext.current
        // Both strings are resolved once here and shared by every cell.
        val youLearnedThisWord = stringResource(R.string.you_learned_this_word)
        val youAreLearningThisWord = stringResource(R.string.you_are_learning_this_word)
        // Horizontal mode uses two columns in a single 45dp row, while vertical mode stacks one
        // button per row. For example, 3 buttons give 45 + 61 × 2 = 167dp, where 61 is 45 plus the
        // 16dp spacing.
        LazyVerticalGrid(
            modifier = Modifier.height(
                height = if (pairSubmitButtonLeitner.isHorizontalMode) 45.dp else (45 + 61 * (pairSubmitButtonLeitner.buttons.lastIndex)).dp
            ),
            columns = GridCells.Fixed(if (pairSubmitButtonLeitner.isHorizontalMode) 2 else 1),
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            userScrollEnabled = false
        ) {
            val buttons = pairSubmitButtonLeitner.buttons
            items(
                count = buttons.size,
                contentType = SubmitButtonsRowItemContentType(SubmitButtonsRowNullFunction, buttons)
            ) { index ->
                // A missing word draws no button; the effect above collapses the sheet.
                val word = selectedLeitnerWordModel ?: return@items
                // These are the labels for this button's delays, in their order, and they go to
                // DelayChosenLambda together with the chosen index.
                val delayTitles = delaysToSplitButtonList(buttons[index].delays)
                // A SubmitButtonItem is built for each index and then invoked with this grid item
                // scope and the index to draw the cell.
                SubmitButtonItem(
                    items = buttons,
                    collapseBottomSheet = collapseBottomSheet,
                    removeAndUpdateStatusToKnown = removeAndUpdateStatusToKnown,
                    selectedLeitnerWordModel = word,
                    addToLeitner = addToLeitner,
                    reverseSplitButtonIcon = isTurnedFading,
                    setWordAsIgnore = setWordAsIgnore,
                    setAsAlreadyKnown = setAsAlreadyKnown,
                    context = context,
                    youLearnedThisWordAction = youLearnedThisWord,
                    youAreLearningThisWord = youAreLearningThisWord,
                    halfExpandAndShowDefinition = halfExpandAndShowDefinition,
                    reviewingAnswer = isEnabled,
                    submitReviewAnswer = { model, isKnown, item, delayIndex ->
                        when {
                            // Order matters here. A chosen delay (item and index both non-null) is
                            // handled first even when isKnown is true; for example, an item with
                            // index 2 runs DelayChosenLambda with 2.
                            item != null && delayIndex != null -> DelayChosenLambda(
                                model, item, trackDelaySelection, submitReviewAnswer, delayTitles
                            ).invoke(delayIndex)

                            // Without a delay, a known answer submits rate true with no delay or
                            // label, and anything else goes to NoReviewAnswerLambda.
                            isKnown -> SubmitReviewAction(model, submitReviewAnswer).invoke()
                            else -> NoReviewAnswerLambda(model, submitReviewAnswer).invoke()
                        }
                    },
                    // A chosen delay is tracked by DelayChosenLambda under its analytics type;
                    // -1 is a long click that chose nothing.
                    trackDelaySelection = { delayIndex ->
                        if (delayIndex < 0) AbortedLambda(trackDelaySelection).invoke()
                    }
                ).invoke(this, index)
            }
        }
    }
}

/**
 * Turns each delay into its button label, keeping list size and order, and is composable because
 * stringResource must be called during composition. For example, a recommended delay of 7 gives
 * the review_x_days text for 7 followed by the recommended_delay text.
 */
@Composable
fun delaysToSplitButtonList(delays: List<SubmitButtonLeitnerDelay>): List<String> {
    return delays.map { submitButtonLeitnerDelay ->
        (when (submitButtonLeitnerDelay.delay) {
            1 -> stringResource(R.string.review_tomorrow)
            150 -> stringResource(R.string.review_fully_known)
            else -> stringResource(
                R.string.review_x_days,
                submitButtonLeitnerDelay.delay
            )
        }) + (if (submitButtonLeitnerDelay.isRecommended) stringResource(R.string.recommended_delay) else "")
    }
}
