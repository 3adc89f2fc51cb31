package com.talvelio.ui.main.wordBottomSheet

/**
 * Extension of [Function1] to be used for the [LazyGridScope.items] key argument:
 * maps an item index to the key of the item at that index.
 */
class SubmitButtonsRowItemKey(
    private val key: (SubmitButtonLeitner) -> Any,
    private val items: List<SubmitButtonLeitner>
) : Function1<Int, Any> {
    /**
     * Index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
