package com.talvelio.ui.main.ai

/**
 * Always yields null, but only after the index is checked against items.
 */
internal class NullIndexedItemKey<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Element is read only so that an out-of-range index still fails.
        items[index]
        return null
    }
}
