package com.talvelio.ui.main.wordBottomSheet

/**
 * Extension of [Function1] to be used for the [LazyGridScope.items]
 * contentType argument: maps an item index to the content type of the
 * item at that index.
 */
class SubmitButtonsRowItemContentType(
    private val contentType: (SubmitButtonLeitner) -> Any?,
    private val items: List<SubmitButtonLeitner>
) : Function1<Int, Any?> {
    /**
     * A null content type is allowed; index must be valid for items.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
