package com.talvelio.ui.main.part.partInfoBottomSheet

/**
 * Holds a submit action to run again, paired with its retryAt value.
 */
data class ReviewReportRetry(
    val retryAt: Long,
    val submit: () -> Unit
)
