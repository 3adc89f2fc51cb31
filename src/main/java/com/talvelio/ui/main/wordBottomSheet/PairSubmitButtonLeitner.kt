/*
 * Groups Leitner submit buttons with whether they lay out horizontally.
 */
package com.talvelio.ui.main.wordBottomSheet

data class PairSubmitButtonLeitner(
    val buttons: List<SubmitButtonLeitner>,
    val isHorizontalMode: Boolean
)
