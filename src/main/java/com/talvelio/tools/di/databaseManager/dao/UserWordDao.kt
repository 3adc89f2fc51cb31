/*
 * Room data-access interface over the words and userWords tables: raw queries fetch rows, and
 * default methods wrap them to split long id lists into batches, tally statuses and manage the
 * hasUpdate flag. Most Leitner queries share one filter, a userWords row joined to its word that
 * is either learning, or known/graduate with delay at or above delayKnown and type word or
 * phrasal. They then differ in ordering, in a due-value cut against today, and in offset/limit
 * paging. The due value is lastReviewDate plus numberOfReview times 86400000, so each need/no-need
 * pair splits learning rows at today. Writes through insert or insertAll flag rows with hasUpdate
 * true, and setHasUpdateFalse clears the flag for the given ids.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talvelio.data.entities.UserWordEntity
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

@Dao
interface UserWordDao {
    /**
     * Returns userWords rows whose wid is in the list; ids without a row are simply absent, and a
     * repeated id yields its row once.
     */
    @Query("SELECT * FROM userWords where wid In (:wordIds)")
    suspend fun getChunkedWords(wordIds: List<Long>): List<UserWordEntity>

    // Queried in chunks of 900 ids to stay below SQLite's bind variable limit
    suspend fun getWords(wordIds: List<Long>): Map<Long, UserWordEntity> {
        // An empty id list yields no chunks, so no query runs and an empty map comes back. Rows
        // are keyed by wid, so an id repeated across chunks keeps only its last row; e.g. 2000 ids
        // run three queries of 900, 900 and 200.
        return wordIds.chunked(900).fold(mutableMapOf()) { map, chunkedWordIds ->
            map.putAll(getChunkedWords(chunkedWordIds).associateBy { it.wid })
            map
        }
    }

    /**
     * Reads rows of the words table, not userWords, for the given ids.
     */
    @Query("SELECT * FROM words where id In (:wordIds)")
    suspend fun getChunkedNewWords(wordIds: List<Long>): List<WordEntity>

    suspend fun getNewWords(wordIds: List<Long>): List<WordEntity> {
        // Chunks are appended in order but not keyed, so an id repeated across chunks returns its
        // row more than once; missing ids add nothing, and empty input returns an empty list
        // without querying.
        return wordIds.chunked(900)
            .fold(mutableListOf()) { list, chunkedWordIds ->
                list.addAll(getChunkedNewWords(chunkedWordIds))
                list
            }
    }

    /**
     * Null when the word has no userWords row.
     */
    @Query("SELECT * FROM userWords where wid=:wordId")
    suspend fun getUserWord(wordId: Long): UserWordEntity?

    @Transaction
    @Query(
        "SELECT t1.id AS word_id, t1.delay AS delay, t1.core AS core, t1.type as wordOrPhrasal, t2.status AS status,t1.useTimes AS useTimes  " +
                "FROM words as t1 LEFT JOIN userWords as t2 ON t1.id=t2.wid " +
                "where t1.id In (:wordIds)"
    )
    /**
     * The LEFT JOIN keeps every matching words row even without a userWords row, in which case
     * status comes back null; getStatusCount relies on this to see words the user has not touched.
     */
    suspend fun getWordDelayAndType(wordIds: List<Long>): List<WordStatusAndTypeModel>

    /**
     * Tallies how the given word ids split by status, running getWordDelayAndType in the same
     * 900-id chunks.
     */
    suspend fun getStatusCount(
        clauseIds: List<Long>, ignoreKnownOrGraduatedPhrases: Boolean = true
    ): WordStatusModel {
        // Starts from the id count and two zeros; the loop below only adjusts it.
        val wordStatusModel = WordStatusModel(clauseIds.size, 0, 0)
        clauseIds.chunked(900).forEach { chunkedClauseIds ->
            getWordDelayAndType(chunkedClauseIds).forEach {
                // Learning is tested first, so it wins if a row met both checks; a row meeting
                // neither, such as an untouched word with null status, triggers no call.
                when {
                    it.isLearning() -> wordStatusModel.incrementLearning()
                    it.isKnownOrGraduated() -> when {
                        it.isWordOrPhrasalVerb() -> wordStatusModel.incrementKnownOrGraduate()
                        !it.isWordOrPhrasalVerb() -> {
                            // Known or graduated rows that are not words or phrasals are either
                            // dropped from the total or counted as known. Example: ids [1,2,3]
                            // where 1 is learning, 2 a known word and 3 a known non-word: with the
                            // default true this calls incrementLearning, incrementKnownOrGraduate
                            // and decrementTotal once each; with false the last becomes a second
                            // incrementKnownOrGraduate.
                            if (ignoreKnownOrGraduatedPhrases) {
                                wordStatusModel.decrementTotal()
                            } else {
                                wordStatusModel.incrementKnownOrGraduate()
                            }
                        }
                    }
                }
            }
        }
        return wordStatusModel
    }

    @Transaction
    @Query(
        "SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate," +
                "  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where " +
                "((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or " +
                "(t1.status ='learning')" +
                " order by t1.lastReviewDate+(t1.numberOfReview*(86400000)) LIMIT :limit OFFSET :offset"
    )
    /**
     * Rows passing the shared filter, earliest due value first; e.g. lastReviewDate 1000 with
     * numberOfReview 2 sorts by 1000 + 2 × 86400000 = 172801000. Offset and limit page the result,
     * so callers advance offset by limit for the next page.
     */
    suspend fun getAllLeitnerWordsOrderedByLearning(
        offset: Int, limit: Int, delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    @Transaction
    @Query(
        "SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate," +
                "  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where " +
                "((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or " +
                "(t1.status ='learning')" +
                " order by t2.core LIMIT :limit OFFSET :offset"
    )
    /**
     * Same filter and paging, ordered by the word's core text.
     */
    suspend fun getAllLeitnerWordsOrderedByAlphabetic(
        offset: Int, limit: Int, delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    @Transaction
    @Query(
        "SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate," +
                "  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where " +
                "((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or " +
                "(t1.status ='learning')" +
                " order by t1.lastReviewDate DESC LIMIT :limit OFFSET :offset"
    )
    /**
     * Same filter and paging, newest lastReviewDate first.
     */
    suspend fun getAllLeitnerWordsOrderedByLastUpdate(
        offset: Int, limit: Int, delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    @Transaction
    @Query(
        "SELECT t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate, t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status =='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) <=:today " +
                "order by t1.lastReviewDate+(t1.numberOfReview*(86400000)) LIMIT :limit OFFSET :offset"
    )
    /**
     * The trailing status check keeps only learning rows, and of those only ones whose due value
     * is at or before today.
     */
    suspend fun getLearningNeedToReviewWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    @Transaction
    @Query(
        "SELECT t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate, t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status =='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) >:today " +
                "order by t1.lastReviewDate+(t1.numberOfReview*(86400000)) LIMIT :limit OFFSET :offset"
    )
    /**
     * Counterpart of the query above: learning rows due strictly after today, so a row due exactly
     * at today appears only in the need-to-review set.
     */
    suspend fun getLearningNoNeedToReviewWordsOrderedByLearning(
        offset: Int,
        limit: Int,
        delayKnown: Float = 150f,
        today: Long
    ): List<LeitnerWordModel>

    @Transaction
    @Query("SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate,  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
            "where " +
            "((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) " +
            "order by t2.core LIMIT :limit OFFSET :offset")
    /**
     * Only the known/graduate branch of the filter, sorted by core.
     */
    suspend fun getKnownOrGraduatedWordsOrderedByLearning(
        offset: Int, limit: Int, delayKnown: Float = 150f
    ): List<LeitnerWordModel>

    @Query(
        "SELECT count(*) FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status =='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) <=:today"
    )
    /**
     * Counts the rows getLearningNeedToReviewWordsOrderedByLearning pages through.
     */
    suspend fun getLearningNeedToReviewCount(delayKnown: Float = 150f, today: Long): Int

    @Query(
        "SELECT count(*) FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status =='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) >:today"
    )
    /**
     * Counts the rows getLearningNoNeedToReviewWordsOrderedByLearning pages through.
     */
    suspend fun getLearningNoNeedToReviewCount(delayKnown: Float = 150f, today: Long): Int

    @Query(
        "SELECT MIN(t1.lastReviewDate + (t1.numberOfReview * (86400000))) as toReviewDate FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status =='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) >:today"
    )
    /**
     * Earliest due value still after today; SQL MIN over no rows gives NULL, hence the nullable
     * return. Not suspend, so it blocks the calling thread.
     */
    fun getNearestDayToReview(delayKnown: Float = 150f, today: Long): Long?

    @Query(
        "SELECT count(*) FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where ((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') )"
    )
    /**
     * Row count for the filter used by getKnownOrGraduatedWordsOrderedByLearning.
     */
    suspend fun getKnownOrGraduatedCount(delayKnown: Float = 150f): Int

    /**
     * Every learning row joined to its word, in localId order, with no delay or type filter.
     */
    @Transaction
    @Query("SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate,  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id where (t1.status ='learning')  order by t1.localId")
    suspend fun getLearningOrGraduateWords(): List<LeitnerWordModel>

    @Transaction
    @Query(
        "SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate,  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status ='learning'"
    )
    /**
     * Learning rows under the shared filter, unordered and unpaged.
     */
    suspend fun getLearningWords(delayKnown: Float = 150f): List<LeitnerWordModel>

    /**
     * Finds the word only while its status is learning.
     */
    @Transaction
    @Query("SELECT  t1.wid AS wid, t1.extra AS extra, t1.status AS status, t1.firstLearnDate AS firstLearnDate, t1.lastReviewDate AS lastReviewDate,  t1.numberOfReview AS numberOfReview, t2.core AS core, t2.commonMistakes AS commonMistakes FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id where (t1.status ='learning') AND t1.wid=:wordId")
    suspend fun getLeitnerWord(wordId: Long): LeitnerWordModel

    /**
     * The wildcards on both sides match comment anywhere in extra; a NULL status fails != and is
     * not counted.
     */
    @Query("SELECT  count(distinct userWords.wid)   FROM userWords  where status !='learning' and extra LIKE '%comment%'  ")
    suspend fun getWordWithCommentsCount(): Int

    @Query(
        "SELECT count(*) FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.lastReviewDate >=:today"
    )
    /**
     * Counts filtered rows reviewed at or after today, whatever their status or due value.
     */
    suspend fun getTodayReviewedCount(delayKnown: Float = 150f, today: Long): Int

    @Query(
        "SELECT count(*) FROM userWords as t1 INNER JOIN words as t2 ON t1.wid=t2.id " +
                "where (((t1.status ='known' or t1.status ='graduate') and t2.delay>=:delayKnown and (t2.type ='word' or t2.type ='phrasal') ) or (t1.status ='learning')) " +
                "AND t1.status ='learning' AND t1.lastReviewDate + (t1.numberOfReview * (86400000)) <=:today"
    )
    /**
     * Counts learning rows due at or before today. The default today is computed on each call from
     * DateUtilImpl, and today comes before delayKnown here, unlike the sibling counts, so
     * positional arguments do not carry over.
     */
    suspend fun getTodayReviewedWordsCount(
        today: Long = DateUtilImpl.getTodayIsoDate(),
        delayKnown: Float = 150f
    ): Int?

    @Query("SELECT count(*) FROM userWords where status ='learning' ")
    fun count(): Int

    /**
     * REPLACE deletes and reinserts on a key clash, storing hasUpdate exactly as the entity
     * carries it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(words: UserWordEntity)

    /**
     * Stores a copy with hasUpdate true, leaving the caller's object unchanged, so the row stays
     * flagged until setHasUpdateFalse clears it.
     */
    suspend fun insert(words: UserWordEntity) {
        insertWithoutMakeHasUpdateTrue(words.copy(hasUpdate = true))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(words: List<UserWordEntity>)

    /**
     * List form of insert: each element is copied with hasUpdate true and all are written in one
     * REPLACE call.
     */
    suspend fun insertAll(words: List<UserWordEntity>) {
        insertAllWithoutMakeHasUpdateTrue(words.map { it.copy(hasUpdate = true) })
    }

    /**
     * Not suspend, so it runs on the thread of whoever calls it, including setHasUpdateFalse's
     * coroutine.
     */
    @Query("UPDATE userWords SET hasUpdate=0 WHERE wid IN(:widValue)")
    fun setHasUpdateFields(widValue: List<Long>)

    suspend fun setHasUpdateFalse(wordIds: List<Long>) {
        // Each 900-id chunk is its own UPDATE, so a failure partway leaves earlier chunks already
        // cleared; ids without a row are ignored and an empty list runs nothing.
        wordIds.chunked(900)
            .forEach {
                setHasUpdateFields(it)
            }
    }
}
