/*
 * Streams one language's lexeme catalog from the remote API into the local word table, resuming
 * from a cursor stored as a version row. download parses the JSON response as it arrives, checking
 * each row's language and that IDs strictly rise, and buffers rows into batches. saveBatch writes
 * each batch and the new cursor in one transaction, but only if the account token and stored
 * cursor are unchanged. toWordEntity maps the API's type strings to word types.
 */
package com.talvelio.data.repository

import androidx.room.withTransaction
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.enums.WordTypeEnum
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ContentApi
import com.talvelio.data.source.remote.api.Lexeme
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class LexemeCatalogRepository @Inject constructor(
    private val api: AcademyApi,
    private val database: AppDatabase,
    private val session: AccountSession,
    gson: Gson
) {
    private val lexemeAdapter = gson.getAdapter(Lexeme::class.java)
    /**
     * Serializes download calls on this instance, so each one starts from the cursor the previous
     * call committed.
     */
    private val downloadLock = Mutex()

    internal suspend fun download(accountId: String, language: ExploreLanguage) {
        downloadLock.withLock {
            // English never triggers a request or a write.
            if (language == ExploreLanguage.ENGLISH) return
            val versionTitle = "nest-lexeme-catalog:${language.apiValue}"
            var snapshot: Pair<String, Int>? = null
            session.withCurrentAccount(accountId) {
                snapshot = it.token to readCursor(versionTitle)
            }
            // If the account block did not run, snapshot stays null and nothing is fetched.
            val (token, savedCursor) = snapshot ?: return
            // stableCursor is the last committed ID and readCursor the last parsed one. For
            // example, a saved cursor of 1200 requests IDs from 1201.
            var stableCursor = savedCursor
            var readCursor = savedCursor
            val pending = ArrayList<WordEntity>(BATCH_SIZE)

            (api as ContentApi).lexemeCatalog(token, savedCursor + 1L, language.apiValue).use { body ->
                val reader = JsonReader(body.charStream())
                reader.beginObject()
                // Skips any top-level fields before "lexemes". If that key is absent, beginArray
                // throws.
                while (reader.hasNext() && reader.nextName() != "lexemes") reader.skipValue()
                reader.beginArray()
                while (reader.hasNext()) {
                    currentCoroutineContext().ensureActive()
                    val lexeme = checkNotNull(lexemeAdapter.read(reader)) { "Missing lexeme row" }
                    // IDs must strictly rise and fit in Int, because the cursor is stored as Int.
                    check(lexeme.language == language.apiValue && lexeme.id > readCursor && lexeme.id <= Int.MAX_VALUE) {
                        "Unexpected lexeme language or ID order"
                    }
                    readCursor = lexeme.id.toInt()
                    // Rows with blank text still advance the cursor but are not stored. So a batch
                    // counts only kept rows.
                    if (!lexeme.text.isNullOrBlank()) pending += lexeme.toWordEntity()
                    if (pending.size == BATCH_SIZE) {
                        // A refused batch stops the download, and the stored cursor stays at
                        // stableCursor.
                        if (!saveBatch(accountId, token, versionTitle, stableCursor, readCursor, pending)) return
                        stableCursor = readCursor
                        pending.clear()
                    }
                }
                reader.endArray()
                while (reader.hasNext()) {
                    reader.nextName()
                    reader.skipValue()
                }
                reader.endObject()
                check(reader.peek() == JsonToken.END_DOCUMENT) { "Unexpected data after the lexeme catalog" }
            }

            // Commits the remaining rows. It may commit only a cursor advance if every remaining
            // row was blank.
            if (readCursor != stableCursor) saveBatch(accountId, token, versionTitle, stableCursor, readCursor, pending)
        }
    }

    private suspend fun saveBatch(
        accountId: String,
        token: String,
        versionTitle: String,
        expectedCursor: Int,
        targetCursor: Int,
        rows: List<WordEntity>
    ): Boolean {
        var committed = false
        session.withCurrentAccount(accountId) {
            // The account session changed since the download started
            if (it.token != token) return@withCurrentAccount
            // Acts as a compare-and-set on the cursor. Words and the new cursor land together or
            // not at all.
            committed = database.withTransaction {
                // The stored cursor moved on; this batch is stale
                if (readCursor(versionTitle) != expectedCursor) return@withTransaction false
                database.wordDao().insertMissing(rows)
                database.versionDao().insert(VersionEntity(versionTitle, targetCursor))
                true
            }
        }
        return committed
    }

    private suspend fun readCursor(versionTitle: String): Int {
        // With no stored row the cursor is 0, so the first request starts at ID 1.
        return database.versionDao().getByTitle(versionTitle)?.version ?: 0
    }

    private companion object {
        const val BATCH_SIZE = 500
    }
}

fun Lexeme.toWordEntity(): WordEntity {
    // Null or unrecognized types fall back to WORD.
    val wordType = when (type) {
        "phrase" -> WordTypeEnum.PHRASE
        "phrasal-verb", "phrasal_verb" -> WordTypeEnum.PHRASAL_VERB
        else -> WordTypeEnum.WORD
    }
    // The definition is always stored empty.
    return WordEntity(
        id = id,
        type = wordType.type,
        text = text,
        definition = "",
    )
}
