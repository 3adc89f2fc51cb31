/*
 * Searches words in three passes, each a % wildcard pattern sent to searchWordBy, adding new hits
 * until MAXIMUM_SEARCH_RESULTS is reached, then emits the list once.
 */
package com.talvelio.data.repository

import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.models.SearchWordModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

internal suspend fun LeitnerRepository.searchWordInto(
    text: String,
    scope: SearchWordScopeEnum,
    collector: FlowCollector<List<SearchWordModel>>
) {
    val result = mutableListOf<SearchWordModel>()
    // Locale.ROOT keeps lowercasing independent of the device language.
    val textLower = text.lowercase(Locale.ROOT)

    // 1) prefix match
    result += searchWordBy(scope, "$textLower%")

    // 2) whitespace runs become wildcards, still anchored at the start
    if (result.size < LeitnerRepository.MAXIMUM_SEARCH_RESULTS && textLower.contains(" ")) {
        // Example: "big  red" becomes "big%red%".
        val collapsed = textLower.replace("\\s+".toRegex(), "%") + "%"
        // Hits whose wid is already present are dropped, and the rest fill only the remaining
        // slots.
        result += searchWordBy(scope, collapsed)
            .filter { it.wid !in result.map { it.wid } }
            .take(LeitnerRepository.MAXIMUM_SEARCH_RESULTS - result.size)
    }

    // 3) fallback sub‑string match
    if (result.size < LeitnerRepository.MAXIMUM_SEARCH_RESULTS) {
        // Example: "big red" becomes "%big%red%", which matches anywhere in the word.
        val fallback = "%" + textLower.replace("\\s+".toRegex(), "%") + "%"
        result += searchWordBy(scope, fallback)
            .filter { it.wid !in result.map { it.wid } }
            .take(LeitnerRepository.MAXIMUM_SEARCH_RESULTS - result.size)
    }

    collector.emit(result)
}
