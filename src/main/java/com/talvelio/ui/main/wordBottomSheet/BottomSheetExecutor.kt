package com.talvelio.ui.main.wordBottomSheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.talvelio.data.enums.HalfModeContentEnum
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.ui.custom.BottomSheetMultiAnchorScaffoldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs bottom sheet actions: collapsing, half-expanding to the definition tab and
 * submitting review answers, either after collapsing the sheet or inline.
 */
internal class BottomSheetExecutor(
    val scope: CoroutineScope,
    val wordBottomSheetState: WordBottomSheetState,
    val viewModel: WordBottomSheetViewModel,
    val isHostVisible: () -> Boolean,
) {
    /** The answer being submitted inline, or null while no inline submission is in progress. */
    var reviewingAnswer by mutableStateOf<Boolean?>(null)
        internal set

    /** Prompt for an inline answer whose result was neither saved nor stale. */
    var inlineReviewPrompt by mutableStateOf<InlineReviewPrompt?>(null)

    fun submitReviewAnswer(
        isKnown: Boolean,
        delay: Float?,
        word: LeitnerWordModel,
        delayTitle: String?,
    ) {
        // Before the sheet's first collapse, the answer is submitted once the sheet has collapsed,
        // bypassing the inline guard.
        if (wordBottomSheetState.firstCollapse) {
            collapseAndRun {
                (delay?.let {
                    viewModel.submitAnswerWithDelay(isKnown, it, word, delayTitle)
                } ?: viewModel.submitAnswer(isKnown, word)).also { start ->
                    wordBottomSheetState.onReviewAnswerSubmitted?.invoke(start)
                }
            }
            return
        }
        if (reviewingAnswer != null) return // already submitting an answer
        // A null result means nothing to await, so no submission is marked in progress.
        val processing = viewModel.submitInlineAnswer(
            isKnown,
            delay,
            word,
            delayTitle,
        ) ?: return

        // Set before the coroutine starts so an immediate repeat call is rejected.
        reviewingAnswer = isKnown
        scope.launch {
            try {
                val result = processing.await()
                val sheetScaffoldState = wordBottomSheetState.bottomSheetScaffoldState
                // Only act on the result while the host is visible, the sheet is open
                // and the same word is still selected.
                val beforeHidden = !isHostVisible() ||
                        sheetScaffoldState.currentValue == BottomSheetMultiAnchorScaffoldValue.COLLAPSED
                // Identity check: an equal but different word instance still discards the result.
                if (beforeHidden || viewModel.dictionarySelectedWord.value !== word) return@launch
                when (result) {
                    InlineLeitnerAnswerResult.Saved -> {
                        sheetScaffoldState.collapse()
                    }

                    InlineLeitnerAnswerResult.Stale -> {}

                    else -> inlineReviewPrompt = InlineReviewPrompt(word, result) {
                        // Retry repeats the same submission with identical arguments.
                        submitReviewAnswer(isKnown, delay, word, delayTitle)
                    }
                }
            } finally {
                // Cleared even on failure or cancellation, so later answers are not blocked.
                reviewingAnswer = null
            }
        }
    }

    /**
     * firstCollapse is read when the coroutine runs: on first collapse the sheet collapses, then
     * the action runs without waiting; otherwise the returned job finishes before collapsing.
     */
    fun collapseAndRun(onCollapseEnd: () -> Job?) {
        scope.launch {
            if (wordBottomSheetState.firstCollapse) {
                wordBottomSheetState.bottomSheetScaffoldState.collapse()
                onCollapseEnd()
                return@launch
            }
            onCollapseEnd()?.join()
            wordBottomSheetState.bottomSheetScaffoldState.collapse()
        }
    }

    fun halfExpandAndShowDefinition() {
        wordBottomSheetState.halfModeContent.value = HalfModeContentEnum.DEFINITION
        wordBottomSheetState.bottomSheetScaffoldState.skipHalfMode.value = false
        scope.launch {
            // indexOf gives -1 when DEFINITION is not among the tabs.
            wordBottomSheetState.pageState.value =
                wordBottomSheetState.tabs.value.indexOf(WordBottomSheetTabsEnum.DEFINITION)
            wordBottomSheetState.bottomSheetScaffoldState.halfExpanded()
        }
    }
}
