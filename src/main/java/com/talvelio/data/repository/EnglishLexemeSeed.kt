/*
 * Loads word rows from seven CSV asset parts into the database, resuming from a row-count
 * checkpoint kept in a version row. importIfNeeded reads the checkpoint, skips rows already
 * counted, parses the rest and saves them 500 at a time. Each save runs in a transaction that
 * writes only if the stored checkpoint still matches what this run last wrote, then advances it.
 * The final save writes any leftover rows and sets the checkpoint to -1, which isImported reads as
 * done. A mutex keeps imports through one instance from overlapping.
 */
package com.talvelio.data.repository

import android.content.Context
import androidx.room.withTransaction
import com.talvelio.data.enums.WordTypeEnum
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.local.entities.WordEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class EnglishLexemeSeed @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val database: AppDatabase,
) {
    private val importLock = Mutex()

    internal suspend fun isImported() = readCheckpoint() == COMPLETE

    suspend fun importIfNeeded(): Boolean = importLock.withLock {
        val start = readCheckpoint()
        if (start == COMPLETE) return false

        var checkpoint = start
        var rowCount = 0
        val batch = ArrayList<WordEntity>(BATCH_SIZE)
        repeat(PART_COUNT) { part ->
            context.assets.open("lexeme_seed/lexeme_part_$part.csv")
                .bufferedReader(Charsets.UTF_8)
                .use { reader ->
                    check(reader.readLine() == "id,type,text") { "Invalid English lexeme seed header" }
                    while (true) {
                        val line = reader.readLine() ?: break
                        // rowCount numbers data rows across all parts, headers excluded, so it
                        // lines up with the checkpoint a previous run stored.
                        rowCount += 1
                        // Rows up to the stored checkpoint were saved by an earlier run.
                        if (rowCount <= start) continue
                        batch += parseRow(line)
                        if (batch.size == BATCH_SIZE) {
                            // False means the stored checkpoint was moved by another writer, so
                            // the import stops without marking completion.
                            if (!saveBatch(batch, checkpoint, rowCount)) return false
                            checkpoint = rowCount
                            batch.clear()
                        }
                    }
                }
        }
        // Fails when the assets held no rows or fewer rows than the stored checkpoint claims.
        check(rowCount > 0 && rowCount >= start) { "Incomplete English lexeme seed" }
        return saveBatch(batch, checkpoint, COMPLETE)
    }

    private fun parseRow(line: String): WordEntity {
        // A plain comma split, so a text containing a comma yields more than three fields and
        // fails the check.
        val fields = line.split(',')
        check(fields.size == 3) { "Invalid English lexeme seed row" }
        val id = fields[0].toLong()
        val text = fields[2]
        check(id > 0 && text.isNotBlank()) { "Invalid English lexeme seed entry" }
        return WordEntity(
            id = id,
            type = when (fields[1]) {
                "p" -> WordTypeEnum.PHRASE
                "w" -> WordTypeEnum.WORD
                "pv" -> WordTypeEnum.PHRASAL_VERB
                else -> error("Invalid English lexeme seed type")
            }.type,
            text = text,
            definition = "",
        )
    }

    /**
     * A missing row reads as 0, so a first run starts from the first row.
     */
    private suspend fun readCheckpoint() = database.versionDao().getByTitle(CHECKPOINT_KEY)?.version ?: 0

    // Returns false without writing when the stored checkpoint no longer matches the expected one.
    private suspend fun saveBatch(rows: List<WordEntity>, expected: Int, next: Int): Boolean {
        return database.withTransaction {
            if (readCheckpoint() != expected) return@withTransaction false
            if (rows.isNotEmpty()) database.wordDao().insertMissing(rows)
            database.versionDao().insert(VersionEntity(CHECKPOINT_KEY, next))
            true
        }
    }

    private companion object {
        const val CHECKPOINT_KEY = "nest-english-lexeme-seed-v1"
        const val BATCH_SIZE = 500
        const val PART_COUNT = 7
        const val COMPLETE = -1
    }
}
