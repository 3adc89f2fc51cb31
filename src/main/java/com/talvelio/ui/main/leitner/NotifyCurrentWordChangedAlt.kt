/*
 * Whatever status arrives, redraws the row at the view model's current word index with the
 * downloading-status payload.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.PartDownloadingStatusEnum

class NotifyCurrentWordChangedAlt(private val fragment: LeitnerFragment) : (PartDownloadingStatusEnum) -> Unit {
    override fun invoke(it: PartDownloadingStatusEnum) {
        fragment.wordsAdapter.notifyItemChanged(fragment.viewModel.currentWordIndex, LeitnerWordsAdapter.PAYLOAD_DOWNLOADING_STATUS)
    }
}
