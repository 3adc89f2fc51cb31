/*
 * Maps an index to the content type of items[index]; a bad index throws.
 */
package com.talvelio.ui.main.ai

internal class HistoryItemContentType<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
