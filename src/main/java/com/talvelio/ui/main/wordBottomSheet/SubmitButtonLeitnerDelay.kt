/*
 * One delay option for a submit button, flagged recommended or not.
 */
package com.talvelio.ui.main.wordBottomSheet

data class SubmitButtonLeitnerDelay(
        val delay: Int,
        val isRecommended: Boolean,
        val analyticsType: String?,
)
