package com.talvelio.ui.main.wordBottomSheet

/**
 * [Function1[SubmitButtonLeitner], Nothing?] implementation which ignores its argument
 * and returns null.
 */
object SubmitButtonsRowNullFunction : Function1<SubmitButtonLeitner, Nothing?> {
    /**
     * The return type Nothing? leaves null as the only possible result.
     */
    override fun invoke(item: SubmitButtonLeitner): Nothing? = null
}
