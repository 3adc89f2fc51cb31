package com.talvelio.ui.main.wordBottomSheet

/**
 * [Function1[SubmitButtonsRowItemData], Nothing?] implementation which ignores its argument
 * and returns null.
 */
object SubmitButtonsRowNullFunction : Function1<SubmitButtonsRowItemData, Nothing?> {
    /**
     * The return type Nothing? leaves null as the only possible result.
     */
    override fun invoke(item: SubmitButtonsRowItemData): Nothing? = null
}
