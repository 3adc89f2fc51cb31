package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.models.SearchWordModel
import kotlinx.coroutines.flow.FlowCollector

private fun MutableList<SearchWordModel>.addNewWords(words: List<SearchWordModel>) {
    // Duplicates are judged by wid.
    val oldNamesOnly = map { it.wid }
    // Callers invoke this only below 500, so 500 - size is positive; e.g. size 480 with 50 new
    // words adds the first 20.
    addAll(
        words.filter { it.wid !in oldNamesOnly }.let { filtered ->
            // keep the total result bounded to 500 words.
            filtered.subList(0, filtered.size.coerceAtMost(LeitnerRepository.MAXIMUM_SEARCH_RESULTS - size))
        }
    )
}

// Search words by prefix first, then widen to substring matches, capped at 500.
internal suspend fun LeitnerRepository.collectSearchWords(
    searchWordStr: String,
    searchWordScopeEnum: SearchWordScopeEnum,
    collector: FlowCollector<List<SearchWordModel>>,
) {
    val text = searchWordStr.lowercase()
    val listWords: MutableList<SearchWordModel> = mutableListOf()

    // 1) Prefix match.
    val firstSearchWord = searchWordBy(searchWordScopeEnum, "$text%")
    // This first step is not capped at 500.
    listWords.addAll(firstSearchWord)

    // 2) Multi-word query: join the words with "%" wildcards.
    if (listWords.size < LeitnerRepository.MAXIMUM_SEARCH_RESULTS &&
        text.any { character -> character.toString() == " " }
    ) {
        // E.g. "good  morning" becomes "good%morning"; the gate above only looks for a plain
        // space.
        val words = text.replace(Regex("\\s+"), "%")
        val multiWordMatches = searchWordBy(searchWordScopeEnum, "$words%")
        listWords.addNewWords(multiWordMatches)
    }

    // 3) Substring match as a last resort.
    if (listWords.size < LeitnerRepository.MAXIMUM_SEARCH_RESULTS) {
        val words = "%${text.replace(Regex("\\s+"), "%")}%"
        val substringMatches = searchWordBy(searchWordScopeEnum, words)
        listWords.addNewWords(substringMatches)
    }

    collector.emit(listWords)
}
