/*
 * Maps an index to the key of items[index]; an out-of-range index throws.
 */
package com.talvelio.ui.main.ai

internal class HistoryItemKey<T>(private val key: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
