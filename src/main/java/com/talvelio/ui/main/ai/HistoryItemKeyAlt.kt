/*
 * Looks up items[index] and returns its key, the same way HistoryItemKey does.
 */
package com.talvelio.ui.main.ai

internal class HistoryItemKeyAlt<T>(private val key: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
