/*
 * Builds a key from both the index and the element at that index.
 */
package com.talvelio.ui.main.ai

internal class IndexedItemKey<T>(private val key: (Int, T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
