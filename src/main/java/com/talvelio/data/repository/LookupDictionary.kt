/*
 * Decides how a word is shown for one dictionary. It prefers offline HTML when the dictionary is
 * selected offline and has an entry, then the online page. Otherwise it reports that a download is
 * needed, that the word is missing, or that reading failed.
 */
package com.talvelio.data.repository

import android.net.Uri
import com.talvelio.data.source.local.entities.DictionaryEntity
import java.util.concurrent.CancellationException

internal suspend fun DictionaryRepository.lookupDictionary(
    dictionary: DictionaryEntity,
    word: String,
): DictionaryRepository.DictionaryLookup {
    // The template's %s gets the URL-encoded word, so "a b" becomes "a%20b". A null template means
    // there is no online fallback.
    val onlineWord = dictionaryOnlineTemplate(dictionary.onlineUrl)?.replace(oldValue = "%s", newValue = Uri.encode(word))
    if (!dictionary.offlineSelected) {
        return when {
            onlineWord != null -> DictionaryRepository.DictionaryLookup.Online(onlineWord)
            dictionary.offlineUrl.isBlank().not() -> DictionaryRepository.DictionaryLookup.DownloadRequired
            else -> DictionaryRepository.DictionaryLookup.Missing
        }
    }

    val offlineHtml = try {
        readDictionaryFile(dictionary, word)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        return when {
            onlineWord != null -> DictionaryRepository.DictionaryLookup.Online(onlineWord)
            else -> DictionaryRepository.DictionaryLookup.Failure
        }
    }
    // A null or blank offline result means the word has no offline entry.
    if (!offlineHtml.isNullOrBlank()) {
        return DictionaryRepository.DictionaryLookup.Html(offlineHtml)
    }

    return when {
        onlineWord != null -> DictionaryRepository.DictionaryLookup.Online(onlineWord)
        else -> DictionaryRepository.DictionaryLookup.Missing
    }
}
