/*
 * Outcomes of submitting an inline Leitner answer: saved, stale, access required (with optional
 * catalog item and energy title), or a failure while saving or while checking access.
 */
package com.talvelio.ui.main.wordBottomSheet

sealed interface InlineLeitnerAnswerResult {
    data object Saved : InlineLeitnerAnswerResult
    data object Stale : InlineLeitnerAnswerResult
    data class RequiresAccess(
        val catalogItemId: Long?,
        val energyTitle: String?
    ) : InlineLeitnerAnswerResult
    data object SaveFailed : InlineLeitnerAnswerResult
    data object AccessCheckFailed : InlineLeitnerAnswerResult
}
