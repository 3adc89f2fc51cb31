/*
 * Draws one action button in a lazy grid of the word bottom sheet, picking its color, label and
 * click behavior from the item's button type. Buttons that change a word's state pass their action
 * as a lambda to collapseBottomSheet, which decides when that action runs. Status buttons only
 * show a toast. Answer buttons call submitReviewAnswer and read reviewingAnswer to disable
 * themselves and show a loading state.
 */
package com.talvelio.ui.main.wordBottomSheet

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvelio.R
import com.talvelio.data.enums.ButtonTypesLessonEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.component.Rounded3DButtonBlue
import com.talvelio.ui.component.Rounded3DButtonGreen
import com.talvelio.ui.component.Rounded3DButtonOrange
import com.talvelio.ui.component.Rounded3DButtonRed
import com.talvelio.ui.component.Rounded3DButtonWhite
import kotlinx.coroutines.Job

/**
 * Holds the selected word and every callback the buttons need. One instance serves all
 * submit-button cells, and items is the grid's full list indexed by invoke.
 */
class SubmitButtonItem(
    private val items: List<Any>,
    private val collapseBottomSheet: (onCollapsed: () -> Job?) -> Unit,
    private val removeAndUpdateStatusToKnown: (LeitnerWordModel) -> Job,
    private val selectedLeitnerWordModel: LeitnerWordModel,
    private val addToLeitner: (LeitnerWordModel) -> Job?,
    private val reverseSplitButtonIcon: Boolean,
    private val setWordAsIgnore: (LeitnerWordModel) -> Job?,
    private val setAsAlreadyKnown: (LeitnerWordModel) -> Job?,
    private val context: Context,
    private val youLearnedThisWordAction: String,
    private val youAreLearningThisWord: String,
    private val halfExpandAndShowDefinition: () -> Unit,
    private val reviewingAnswer: Boolean?,
    private val submitReviewAnswer: (LeitnerWordModel, Boolean, SubmitButtonLeitner?, Int?) -> Unit,
    private val trackDelaySelection: (delay: Int) -> Unit
) {
    /**
     * The operator lets the instance be called like a function for each grid cell index.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every element reached through this index must be a SubmitButtonLeitner. Any other
        // element throws ClassCastException, so callers must route only submit-button indices
        // here.
        val item = items[index] as SubmitButtonLeitner
        when (item.type) {
            ButtonTypesLessonEnum.REMOVE_FROM_LEITNER -> {
                // The lambda returns the Job from removeAndUpdateStatusToKnown, matching the () ->
                // Job? shape that collapseBottomSheet expects.
                Rounded3DButtonRed(
                    text = stringResource(id = R.string.remove_from_leitner),
                    onClicked = {
                        collapseBottomSheet { removeAndUpdateStatusToKnown(selectedLeitnerWordModel) }
                    }
                )
            }

            ButtonTypesLessonEnum.ADD_TO_LEITNER -> {
                // The split action decides whether the orange button gets a one-entry dropdown and
                // what that entry does. NONE gives a plain button.
                when (item.addToLeitnerSplitAction) {
                    AddToLeitnerSplitAction.NONE -> {
                        Rounded3DButtonOrange(
                            text = stringResource(id = R.string.review_with_leitner),
                            onClicked = {
                                collapseBottomSheet { addToLeitner(selectedLeitnerWordModel) }
                            }
                        )
                    }

                    // The index is ignored because the dropdown has exactly one entry, so any pick
                    // means "review without Leitner".
                    AddToLeitnerSplitAction.MAKE_IGNORE -> {
                        Rounded3DButtonOrange(
                            text = stringResource(id = R.string.review_with_leitner),
                            onClicked = {
                                collapseBottomSheet { addToLeitner(selectedLeitnerWordModel) }
                            },
                            dropdownItems = listOf(stringResource(id = R.string.review_without_leitner)),
                            invertArrow = reverseSplitButtonIcon,
                            onItemClicked = { _: Int ->
                                collapseBottomSheet { setWordAsIgnore(selectedLeitnerWordModel) }
                            }
                        )
                    }

                    // Same layout as MAKE_IGNORE, but the single dropdown entry marks the word as
                    // already known instead of ignored.
                    AddToLeitnerSplitAction.MAKE_KNOWN -> {
                        Rounded3DButtonOrange(
                            text = stringResource(id = R.string.review_with_leitner),
                            onClicked = {
                                collapseBottomSheet { addToLeitner(selectedLeitnerWordModel) }
                            },
                            dropdownItems = listOf(stringResource(id = R.string.remove_highlight)),
                            invertArrow = reverseSplitButtonIcon,
                            onItemClicked = { _: Int ->
                                collapseBottomSheet { setAsAlreadyKnown(selectedLeitnerWordModel) }
                            },
                        )
                    }
                }
            }

            ButtonTypesLessonEnum.I_ALREADY_KNOW -> {
                Rounded3DButtonGreen(
                    text = stringResource(id = R.string.i_just_knew),
                    onClicked = {
                        collapseBottomSheet { setAsAlreadyKnown(selectedLeitnerWordModel) }
                    }
                )

            }
            // KNOWN and GRADUATE show the same toast text and differ only in their label.
            ButtonTypesLessonEnum.KNOWN -> {
                Rounded3DButtonBlue(
                    text = stringResource(id = R.string.already_known),
                    onClicked = {
                        Toast.makeText(context, youLearnedThisWordAction, Toast.LENGTH_SHORT).show()
                    }
                )
            }

            ButtonTypesLessonEnum.GRADUATE -> {
                Rounded3DButtonBlue(
                    text = stringResource(id = R.string.graduated),
                    onClicked = {
                        Toast.makeText(context, youLearnedThisWordAction, Toast.LENGTH_SHORT).show()
                    }
                )
            }

            // The toasts use the passed-in context and pre-resolved strings because onClicked runs
            // outside composition, where stringResource cannot be called.
            ButtonTypesLessonEnum.LEARNING -> {
                Rounded3DButtonBlue(
                    text = stringResource(id = R.string.learning),
                    onClicked = {
                        Toast.makeText(context, youAreLearningThisWord, Toast.LENGTH_SHORT).show()
                    }
                )
            }

            //action to show definition view bottom sheet
            ButtonTypesLessonEnum.DEFINITION -> {
                // The function reference is passed directly, so this button does not collapse the
                // sheet first.
                Rounded3DButtonWhite(
                    text = stringResource(id = R.string.definition),
                    onClicked = halfExpandAndShowDefinition
                )
            }
            // reviewingAnswer has three states. While it is null, both answer buttons are enabled.
            // While it is true, both are disabled and this green button shows loading. While it is
            // false, both are disabled and the red button shows loading.
            ButtonTypesLessonEnum.I_KNEW_ANSWER,
            ButtonTypesLessonEnum.I_KNOW_ANSWER -> {
                // The labels built from item.delays fill the dropdown. A picked index is checked
                // against these labels before it is used.
                val delays = delaysToSplitButtonList(item.delays)
                // A plain click submits a correct answer with no custom delay. A long click only
                // records -1 through trackDelaySelection and submits nothing.
                Rounded3DButtonGreen(
                    text = stringResource(
                        id = if (item.type == ButtonTypesLessonEnum.I_KNEW_ANSWER)
                            R.string.i_knew_answer
                        else
                            R.string.i_know_answer
                    ),
                    enabled = reviewingAnswer == null,
                    onClicked = {
                        submitReviewAnswer(selectedLeitnerWordModel, true, null, null)
                    },
                    invertArrow = reverseSplitButtonIcon,
                    dropdownItems = delays,
                    onItemClicked = { delayIndex: Int ->
                        // the split buttons pick a custom review delay
                        if (delayIndex in delays.indices) {
                            // This line is reached only for an index inside delays. With three
                            // labels, index 2 is tracked and submitted, while index 3 is dropped
                            // without any call.
                            trackDelaySelection(delayIndex)
                            // Passing the item and index lets the receiver look up the chosen
                            // delay. The plain click passes null for both to mean the default
                            // delay.
                            submitReviewAnswer(selectedLeitnerWordModel, true, item, delayIndex)
                        }
                    },
                    onLongClicked = {
                        trackDelaySelection(-1)
                    },
                    isLoading = reviewingAnswer == true
                )
            }

            // Mirrors the green answer button without a dropdown. It submits false and shows
            // loading only while reviewingAnswer is false.
            ButtonTypesLessonEnum.I_DID_NOT_KNOW_ANSWER -> {
                Rounded3DButtonRed(
                    text = stringResource(id = R.string.i_did_Not_Know_answer),
                    enabled = reviewingAnswer == null,
                    onClicked = {
                        submitReviewAnswer(selectedLeitnerWordModel, false, null, null)
                    },
                    isLoading = reviewingAnswer == false
                )
            }
        }
    }
}
