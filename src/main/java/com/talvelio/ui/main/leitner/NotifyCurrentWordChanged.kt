package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.WordDownloadingStatusEnum

/**
 * This rebinds only the current word's row, with a payload instead of a full rebind.
 */
class NotifyCurrentWordChanged(private val fragment: LeitnerFragment) : (WordDownloadingStatusEnum) -> Unit {
    override fun invoke(it: WordDownloadingStatusEnum) {
        fragment.wordsAdapter.notifyItemChanged(fragment.viewModel.currentWordIndex, 1)
    }
}
