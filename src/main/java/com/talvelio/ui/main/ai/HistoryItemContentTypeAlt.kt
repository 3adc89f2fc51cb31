/*
 * Does the same index-to-content-type lookup by reading items[index] and passing it to
 * contentType.
 */
package com.talvelio.ui.main.ai

internal class HistoryItemContentTypeAlt<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
