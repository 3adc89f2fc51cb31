package com.talvelio.ui.main.wordBottomSheet

/**
 * Extension of [Function1] to be used for the [LazyGridScope.items]
 * contentType argument: maps an item index to the content type of the
 * item at that index.
 */
class SubmitButtonsRowItemContentType(
    private val contentType: (SubmitButtonsRowItemData) -> Any?,
    private val items: List<SubmitButtonsRowItemData>
) : Function1<Int, Any?> {
    /**
     * A null content type is allowed; index must be valid for items.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
