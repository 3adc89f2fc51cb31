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
    // The constant key means this effect restarts only when the selected word changes. A null word
    // collapses the sheet with a follow-up that does nothing, so the buttons below never act on a
    // missing word.
    LaunchedEffect(Unit, selectedLeitnerWordModel) {
        if (selectedLeitnerWordModel == null) {
            collapseBottomSheet { null }
            return@LaunchedEffect
        }
    }
    // Nothing is drawn until a button set is available.
    pairSubmitButtonLeitnerState.value?.let { pairSubmitButtonLeitner ->
        val context: Context = LocalContext.current
        val youLearnedThisWord = stringResource(R.string.you_learned_this_word)
        val youAreLearningThisWord = stringResource(R.string.you_are_learning_this_word)
        // Scrolling is off, so the height must fit every row. Horizontal mode has a fixed 45dp,
        // which fits one row. Vertical mode adds 61dp (45dp button plus 16dp spacing) per extra
        // button. For example, 3 buttons give 45 + 61 * 2 = 167dp.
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
            // Every entry counts toward lastIndex in the height above, including Empty.
            items(pairSubmitButtonLeitner.buttons) { submitButtonLeitner ->
                when (submitButtonLeitner) {
                    // The removal is wrapped and handed to collapseBottomSheet, not called here.
                    // The null check on the word is deferred until the collapse runs it.
                    AlreadyLearn -> {
                        Button(
                            onClick = CollapseWithRemoveAction(
                                collapseBottomSheet,
                                removeAndUpdateStatusToKnown,
                                selectedLeitnerWordModel
                            ),
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled,
                            backgroundColor = submitButtonLeitner.color,
                        )
                    }

                    AddToLeitner -> {
                        Button(
                            onClick = {
                                collapseBottomSheet {
                                    // This throws if the word is null. The effect above collapses
                                    // the sheet in that case.
                                    addToLeitner(selectedLeitnerWordModel!!)
                                }
                                ToastLearningAction(context, youAreLearningThisWord).invoke()
                            },
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled,
                            backgroundColor = submitButtonLeitner.color
                        )
                    }

                    Delete -> {
                        Button(
                            onClick = { setAsAlreadyKnown(selectedLeitnerWordModel!!) },
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled,
                            backgroundColor = submitButtonLeitner.color
                        )
                    }

                    Ignore -> {
                        // Unlike the other buttons, a null isEnabled throws here.
                        Button(
                            onClick = { setWordAsIgnore(selectedLeitnerWordModel!!) },
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled!!,
                            backgroundColor = submitButtonLeitner.color
                        )
                    }

                    ShowDefinition -> {
                        Button(
                            onClick = { halfExpandAndShowDefinition() },
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled
                        )
                    }

                    // The button has no text. Its label is the check icon, which scales in and out
                    // over 500ms while isTurnedFading is true.
                    ReviewSimpleAnswer -> {
                        Box {
                            Button(
                                onClick = {
                                    trackDelaySelection("delay_selected_to_review_date")
                                    SubmitReviewAction(selectedLeitnerWordModel, submitReviewAnswer).invoke()
                                },
                                text = "",
                                isEnabled = isEnabled,
                                backgroundColor = submitButtonLeitner.color
                            )
                            AnimatedVisibility(
                                isTurnedFading,
                                enter = scaleIn(tween(500)),
                                exit = scaleOut(tween(500)),
                                modifier = Modifier.align(Alignment.Center)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_check_circle_24), 
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.onSecondary
                                )
                            }
                        }
                    }

                    is ReviewX -> {
                        // The tracked event embeds the delay number. For example, a delay of 7
                        // gives "delay_selected_7". The delay's name is sent as the button key.
                        Button(
                            onClick = {
                                trackDelaySelection(
                                    "delay_selected_" + submitButtonLeitner.leitnerDelay.delay
                                )
                                submitReviewAnswer(
                                    true, null, selectedLeitnerWordModel!!,
                                    submitButtonLeitner.leitnerDelay.name
                                )
                            },
                            text = submitButtonLeitner.title,
                            isEnabled = isEnabled,
                            backgroundColor = submitButtonLeitner.color
                        )
                    }

                    // Draws nothing, but it still takes a grid slot.
                    SubmitButtonLeitner.Empty -> {
                        Unit
                    }

                    else -> {
                    }
                }
            }
        }
    }
}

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
