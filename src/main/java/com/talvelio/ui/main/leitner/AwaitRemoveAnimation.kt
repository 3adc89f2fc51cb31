package com.talvelio.ui.main.leitner

import kotlinx.coroutines.delay

suspend fun awaitRemoveAnimation(fragment: LeitnerFragment) {
    val itemAnimator = fragment.binding.wordsRecyclerView.itemAnimator
    // Without an item animator fall back to a fixed wait
    val delayDuration = itemAnimator?.let { it.removeDuration + it.moveDuration } ?: 300L
    delay(delayDuration)
}
