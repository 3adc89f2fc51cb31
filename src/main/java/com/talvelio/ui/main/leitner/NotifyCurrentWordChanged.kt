/*
 * Ignores the status value and redraws only the current word's row with the downloading-status
 * payload.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.PartDownloadingStatusEnum

class NotifyCurrentWordChanged(private val fragment: LeitnerFragment) : (PartDownloadingStatusEnum) -> Unit {
    override fun invoke(it: PartDownloadingStatusEnum) {
        fragment.wordsAdapter.notifyItemChanged(fragment.viewModel.currentWordIndex, LeitnerWordsAdapter.PAYLOAD_DOWNLOADING_STATUS)
    }
}
