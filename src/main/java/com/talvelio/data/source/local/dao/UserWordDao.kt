/*
 * Reads and writes the user's per-word study rows in Room, mostly joined with the dictionary table
 * so each result carries the word's text and definition. Annotated queries do the SQL work, and
 * the Kotlin default methods at the end wrap them: they split long id lists into batches and
 * manage the hasUpdate flag. That flag is shared state: insert and insertAll always store rows
 * with hasUpdate set to true, and setHasUpdateFalse clears it for the given ids. The Leitner list
 * queries filter on skipped, on delay against delayKnown and on nextReviewDate against today or
 * forwardDate. Each list also has a count query with the same filters.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

/**
 * Room generates the implementation of every abstract query here, while the methods with bodies
 * run as written and call those generated queries.
 */
@Dao
interface UserWordDao {

    /**
     * Only rows whose wid is in the list are cleared. Other rows keep their flag, so ids left out
     * of the batch still count as changed.
     */
    @Query("UPDATE UserWordEntity SET hasUpdate=0 WHERE wid IN (:widValue)")
    fun setHasUpdateFields(widValue: List<Long>)

    /**
     * setHasUpdateFalse, getWords and the other wrappers call this kind of query with batches of
     * at most 900 ids. The whole list becomes bound parameters.
     */
    @Query("SELECT * FROM UserWordEntity WHERE wid IN (:wordIds)")
    suspend fun getChunkedWords(wordIds: List<Long>): List<UserWordEntity>

    /**
     * Returns null when the user has no row for this id.
     */
    @Query("SELECT * FROM UserWordEntity Where wId==(:wordId)")
    suspend fun getUserWord(wordId: Long): UserWordEntity?

    @Query("SELECT count(wId) FROM UserWordEntity Where comment is not null AND comment != '' ")
    suspend fun getWordWithCommentsCount(): Int

    /**
     * The WHERE filters on the user table, so the result is null only when no user row exists.
     * When the dictionary row is missing, the LEFT JOIN still returns the user row but with null
     * text, definition and type.
     */
    @Query("SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE wid = :wordId")
    suspend fun getLeitnerWord(wordId: Long): LeitnerWordModel?

    @Query("SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE skipped = 0 AND text IS NOT NULL")
    suspend fun getLearningOrGraduateWords(): List<LeitnerWordModel>

    /**
     * Only words of known type are returned; rows without a dictionary word are skipped.
     */
    @Query("SELECT id,delay,type,skipped FROM UserWordEntity LEFT JOIN WordEntity ON UserWordEntity.wid= WordEntity.id WHERE WordEntity.id IN (:wordIds) AND type IS NOT NULL")
    suspend fun getWordDelayAndType(
        wordIds: List<Long>
    ): List<WordStatusAndTypeModel>

    /**
     * Starts from the dictionary table, so each requested id that exists there is checked. With
     * ids 5, 6 and 7, suppose 5 has no user row, 6 has delay -1 and 7 has delay 3. Then 5 is
     * always returned, 6 is returned only when includeUnstarted is true, and 7 is never returned.
     */
    @Query(
        """
        SELECT WordEntity.* FROM WordEntity
        LEFT JOIN UserWordEntity ON UserWordEntity.wid = WordEntity.id
        WHERE WordEntity.id IN (:wordIds) AND (wid IS NULL OR (:includeUnstarted AND delay < 0))
    """
    )
    /**
     * Called by getNewWords, one batch at a time.
     */
    suspend fun getChunkedNewWords(wordIds: List<Long>, includeUnstarted: Boolean): List<WordEntity>

    /**
     * Ids of user words whose dictionary row is not stored yet.
     */
    @Query("SELECT UserWordEntity.wid FROM UserWordEntity LEFT JOIN WordEntity ON wid = id WHERE id IS NULL")
    suspend fun getMissingWordIds(): List<Long>

    /**
     * Removes only user rows; the matching dictionary rows in WordEntity stay. An empty list
     * deletes nothing.
     */
    @Query("DELETE FROM UserWordEntity WHERE wid IN (:wordIds)")
    suspend fun deleteWords(wordIds: List<Long>)

    /**
     * REPLACE overwrites any row with the same primary key, and it keeps hasUpdate exactly as the
     * caller set it, unlike insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(words: UserWordEntity)

    /**
     * Same replace rule as the single insert, applied to every entity in the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(words: List<UserWordEntity>)

    /**
     * A delay below delayKnown (150 by default) means still learning; at or above it the word
     * counts as graduated.
     */
    @Query("SELECT wid,comment,delay,last_study_date,easiness,address,sentence,type,text,definition,skipped,nextReviewDate,translateInContext FROM UserWordEntity  LEFT JOIN WordEntity ON UserWordEntity.wid = WordEntity.id WHERE skipped = 0 AND delay<:delayKnown AND text IS NOT NULL")
    suspend fun getAllLearningWords(delayKnown: Float = 150f): List<LeitnerWordModel>

    /**
     * LIMIT and OFFSET come after the join, the text filter and the sort. So each page of up to
     * limit rows continues the alphabetical order, and words without dictionary text never take up
     * a slot.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.* FROM UserWordEntity WHERE  skipped = 0) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text  LIMIT :limit OFFSET :offset")
    suspend fun getAllLeitnerWordsOrderedByAlphabetic(offset: Int, limit: Int): List<LeitnerWordModel>

    /**
     * isLearning is 0 when delay is below delayKnown and 1 otherwise, so the ascending sort lists
     * words still in study first, each group by earliest nextReviewDate. Paging happens inside the
     * subquery, before the text filter, so a page can hold fewer than limit rows.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown as isLearning FROM UserWordEntity  WHERE  skipped = 0 ORDER BY isLearning,nextReviewDate LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getAllLeitnerWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    /**
     * The most recently studied words come first. As with the learning order, the page is cut
     * before rows without text are dropped.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  skipped = 0 ORDER BY last_study_date DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getAllLeitnerWordsOrderedByLastUpdate(offset: Int, limit: Int): List<LeitnerWordModel>

    /**
     * Due words have nextReviewDate at or before today. Short memory holds today < nextReviewDate
     * < forwardDate, and long memory holds nextReviewDate >= forwardDate.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown AND nextReviewDate<=:today  ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningNeedToReviewWordsOrderedByLearning(
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    /**
     * Due words only, newest study date first. The page is cut before the join.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown AND nextReviewDate<=:today  ORDER BY last_study_date DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningNeedToReviewWordsOrderedByLastUpdate(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    /**
     * This overload of the unpaged due query adds offset and limit. Because the sort is
     * nextReviewDate DESC, the word that became due most recently comes first.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown AND nextReviewDate<=:today  ORDER BY nextReviewDate DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningNeedToReviewWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    /**
     * The due words are joined first, then sorted by text and paged, so the alphabetical pages
     * stay continuous.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown AND nextReviewDate<=:today ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT :limit OFFSET :offset")
    suspend fun getLearningNeedToReviewWordsOrderedByAlphabetic(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    /**
     * Unpaged list of long-memory words. The lower bound is inclusive, so a word whose
     * nextReviewDate equals forwardDate belongs here and not to short memory.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate  >= :forwardDate ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningLongMemoryWordsOrderedByLearning(
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * Long-memory words sorted by text. Paging happens after the text filter.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate  >= :forwardDate ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT :limit OFFSET :offset")
    suspend fun getLearningLongMemoryWordsOrderedByAlphabetic(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * Long-memory words with the most recent study first. Paging happens before the text filter.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate  >= :forwardDate ORDER BY last_study_date DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningLongMemoryWordsOrderedByLastUpdate(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * This paged overload of the long-memory learning order cuts the page before the join.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate  >= :forwardDate ORDER BY nextReviewDate DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningLongMemoryWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * Both bounds are strict. For example, with today 100 and forwardDate 103, nextReviewDate 100
     * is due, 101 and 102 are short memory, and 103 is long memory. So the three groups split
     * learning words without overlap.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate > :today AND nextReviewDate < :forwardDate ORDER BY nextReviewDate DESC) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningShortMemoryWordsOrderedByLearning(
        delayKnown: Float = 150f,
        forwardDate: Long,
        today: Long
    ): List<LeitnerWordModel>

    /**
     * Here today comes before delayKnown in the parameter list, unlike the due queries, so callers
     * that pass arguments by position must follow this order.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate > :today AND nextReviewDate < :forwardDate ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT :limit OFFSET :offset")
    suspend fun getLearningShortMemoryWordsOrderedByAlphabetic(
        offset: Int,
        limit: Int,
        today: Long,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * Short-memory words, most recent study first, paged inside the subquery.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate > :today AND nextReviewDate < :forwardDate ORDER BY last_study_date DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningShortMemoryWordsOrderedByLastUpdate(
        offset: Int,
        limit: Int,
        today: Long,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * This paged overload of the short-memory learning order keeps the same strict date bounds as
     * the unpaged one.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*,delay>=:delayKnown  FROM UserWordEntity  WHERE  skipped = 0 AND delay < :delayKnown  AND nextReviewDate > :today AND nextReviewDate < :forwardDate ORDER BY nextReviewDate DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningShortMemoryWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        today: Long,
        delayKnown: Float = 150f,
        forwardDate: Long
    ): List<LeitnerWordModel>

    /**
     * Graduated words use delay >= delayKnown and ignore nextReviewDate.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=:delayKnown AND skipped = 0 ORDER BY last_study_date DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getGraduatedWordsOrderedByLastUpdate(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    /**
     * Graduated words are joined and filtered before they are sorted by text and paged.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=:delayKnown  AND skipped = 0 ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY text LIMIT :limit OFFSET :offset")
    suspend fun getGraduatedWordsOrderedByAlphabetic(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    /**
     * Graduated words with the latest nextReviewDate first. The page is cut before rows without
     * text are dropped.
     */
    @Query("SELECT * FROM (SELECT UserWordEntity.*  FROM UserWordEntity  WHERE  delay >=:delayKnown AND skipped = 0 ORDER BY nextReviewDate DESC LIMIT :limit OFFSET :offset ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getGraduatedWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    /**
     * Counts the same rows as the due-for-review list queries, so a count and its list agree for
     * the same today and delayKnown.
     */
    @Query("SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < :delayKnown AND nextReviewDate<=:today ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningNeedToReviewCount(delayKnown: Float = 150f, today: Long): Int

    /**
     * Uses the same strict bounds as the short-memory lists, so it agrees with them for the same
     * today and forwardDate.
     */
    @Query("SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < :delayKnown AND nextReviewDate > :today AND nextReviewDate < :forwardDate ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningShortMemoryCount(delayKnown: Float = 150f, forwardDate: Long, today: Long): Int

    /**
     * Uses the same inclusive forwardDate bound as the long-memory lists.
     */
    @Query("SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < :delayKnown AND nextReviewDate >= :forwardDate) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getLearningLongMemoryCount(delayKnown: Float = 150f, forwardDate: Long): Int

    /**
     * Counts every row with delay at or above delayKnown, whatever its nextReviewDate.
     */
    @Query("SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  delay >=:delayKnown AND skipped = 0 ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getGraduatedCount(delayKnown: Float = 150f): Int

    /**
     * Compares today directly with last_study_date, so both must be in the same units.
     */
    @Query("SELECT COUNT(*) FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE  delay > 0 AND delay <:delayKnown AND skipped = 0 AND last_study_date = :today ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    suspend fun getTodayReviewedCount(delayKnown: Float = 150f, today: Long): Int

    /**
     * Returns null when no learning word has a future nextReviewDate, hence the nullable result.
     */
    @Query("SELECT nextReviewDate FROM (SELECT UserWordEntity.* FROM UserWordEntity  WHERE skipped = 0 AND delay < :delayKnown AND nextReviewDate>:today ) LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL ORDER BY nextReviewDate LIMIT 1")
    fun getNearestDayToReview(delayKnown: Float = 150f, today: Long): Long?

    @Query("SELECT COUNT(*) FROM UserWordEntity WHERE last_study_date = :today AND skipped =0 AND delay > 0 AND delay < :delayKnown  ")
    suspend fun getTodayReviewedWordsCount(
        today: Long = DateUtilImpl.getTodayIsoDate(),
        delayKnown: Float = 150f
    ): Int

    /**
     * This is not a suspend function, so it blocks the calling thread. Rows without dictionary
     * text are left out, as in the list queries.
     */
    @Query("SELECT COUNT(*) FROM UserWordEntity LEFT JOIN WordEntity ON wid = WordEntity.id WHERE  text IS NOT NULL")
    fun count(): Int

    // Saves the entity flagged as changed.
    suspend fun insert(words: UserWordEntity) {
        // Flagging on every write means setHasUpdateFalse is the only path in this DAO that clears
        // the flag.
        insertWithoutMakeHasUpdateTrue(words.copy(hasUpdate = true))
    }

    /**
     * Each element is copied with the flag set, then the whole list is written in one replace
     * insert.
     */
    suspend fun insertAll(words: List<UserWordEntity>) {
        // map builds a new list, so the caller's entities keep their own hasUpdate values.
        insertAllWithoutMakeHasUpdateTrue(words.map { it.copy(hasUpdate = true) })
    }

    /**
     * This wrapper clears the flag in batches. An empty list runs no query.
     */
    suspend fun setHasUpdateFalse(wordIds: List<Long>) {
        // Batches of 900 keep each IN list below SQLite's default limit of 999 bound parameters
        // per statement.
        wordIds.chunked(900).forEach { setHasUpdateFields(it) }
    }

    /**
     * Splits the ids into batches and appends each batch's rows in batch order. An empty input
     * returns an empty list without querying.
     */
    suspend fun getWordStatusTypeModel(
        clauseIds: List<Long>,
        ignoreKnownOrGraduatedPhrases: Boolean = true
    ): List<WordStatusAndTypeModel> {
        // The result is built in a mutable list and returned as a read-only List.
        return mutableListOf<WordStatusAndTypeModel>().apply {
            // Each chunk is sorted on its own, so the combined list keeps chunk order.
            clauseIds.chunked(900).forEach { addAll(getWordDelayAndType(it)) }
        }
    }

    /**
     * The map is keyed by wid. Ids with no user row are absent from the map rather than mapped to
     * null, and a repeated id keeps a single entry.
     */
    suspend fun getWords(wordIds: List<Long>): Map<Long, UserWordEntity> {
        // putAll merges each batch into one map. An id that appears in two batches ends with the
        // later batch's row.
        return mutableMapOf<Long, UserWordEntity>().apply {
            // associateBy keys each returned row by its own wid, so rows are matched by id, not by
            // position.
            wordIds.chunked(900).forEach { putAll(getChunkedWords(it).associateBy { userWord ->
                userWord.wid
            }) }
        }
    }

    /**
     * By default only words with no user row are returned. Passing includeUnstarted also returns
     * rows with a negative delay.
     */
    suspend fun getNewWords(wordIds: List<Long>, includeUnstarted: Boolean = false): List<WordEntity> {
        // The results from all batches are collected here.
        val list = mutableListOf<WordEntity>()
        // The IN clause removes duplicates inside one batch only, so an id repeated across two
        // batches can appear twice in the result.
        wordIds.chunked(900).forEach { list += getChunkedNewWords(it, includeUnstarted) }
        // An empty id list returns an empty list without running a query.
        return list
    }
}
