/*
 * Returns a local path to a word's pronunciation audio, cached per user, word and narrator and
 * downloaded only when no non-empty file exists. It returns null for a non-numeric uid, an
 * unresolved word or an empty download.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

import java.io.File

suspend fun SessionContentRepository.fetchPronunciation(
    lexemeId: Long?,
    text: String,
    appFiles: File,
    narrator: String,
    data: AccountData
): String? {
    val uid = data.uid.toLongOrNull() ?: return null
    // A positive lexemeId wins; otherwise the text must match exactly one stored word.
    val wordId = lexemeId
        ?.takeIf { it > 0 }
        ?: database.wordDao().getExactWordIds(text).singleOrNull()
        ?: return null
    val directory = File(appFiles, "nest-pilot/$uid/pronunciation")
    directory.mkdirs()
    val target = File(directory, "${wordId}_$narrator.mp3")
    if (target.isFile && target.length() > 0L) return target.absolutePath

    // Download into a temporary file and move it into place only when something was written
    val temporary = File.createTempFile("pronunciation-", ".tmp", directory)
    return try {
        val saved = api.pronunciation(data.token, wordId, narrator).use { response ->
            temporary.outputStream().use { output -> response.byteStream().copyTo(output) }
        }
        if (saved <= 0L || !temporary.renameTo(target)) null else target.absolutePath
    } finally {
        // After a successful rename this finds nothing; otherwise it removes the partial download.
        temporary.delete()
    }
}
