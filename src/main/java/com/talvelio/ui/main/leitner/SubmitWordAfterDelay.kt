/*
 * Waits 200 ms, submits the word's progress, then re-enables the submit button.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.models.LeitnerWordModel
import kotlinx.coroutines.delay

suspend fun submitWordAfterDelay(fragment: LeitnerFragment, data: LeitnerWordModel) {
    delay(200L)
    fragment.viewModel.submitProgress(data)
    fragment.isSubmitButtonActive = true
}
