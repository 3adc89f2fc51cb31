package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.WordDownloadingStatusEnum

/**
 * This does the same partial rebind of the current word's row.
 */
class NotifyCurrentWordChangedAlt(private val fragment: LeitnerFragment) : (WordDownloadingStatusEnum) -> Unit {
    override fun invoke(it: WordDownloadingStatusEnum) {
        fragment.wordsAdapter.notifyItemChanged(fragment.viewModel.currentWordIndex, 1)
    }
}
