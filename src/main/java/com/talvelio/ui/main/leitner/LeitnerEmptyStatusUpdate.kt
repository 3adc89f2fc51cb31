/*
 * Switches the Leitner screen to its empty state, showing how many days remain until the next
 * review.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.LeitnerWordsExistEnum
import com.talvelio.data.models.LeitnerWordsExistModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LeitnerFragment.updateEmptyStatus(leitnerExistStatus: LeitnerWordsExistModel) {
    if (!isLeitnerWordsEmpty) {
        wordsAdapter.notifyItemRemoved(0)
        // Waits off the main thread for the row's removal animation, so the empty views appear
        // only after it finishes.
        withContext(Dispatchers.IO) { awaitRemoveAnimation(this@updateEmptyStatus) }
    }
    setEmptyViews(
        LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME,
        leitnerExistStatus.remainDaysToReview
    )
}
