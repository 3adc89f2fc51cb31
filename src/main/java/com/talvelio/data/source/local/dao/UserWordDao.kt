package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

@Dao
interface UserWordDao {

    @Query("UPDATE user_words SET has_update = 0 WHERE wid IN(:wids)")
    fun setHasUpdateFields(wids: List<Long>)

    @Query("SELECT * FROM user_words WHERE wid IN(:ids)")
    suspend fun getChunkedWords(ids: List<Long>): List<UserWordEntity>

    /**
     * Returns only rows still flagged has_update, so ids already cleared by setHasUpdateFalse are
     * skipped.
     */
    @Query(
        """
        SELECT wid ,word , word_type , status 
        FROM user_words 
        where has_update =1 and wid in (:ids) 
        order by delay 
        """
    )
    suspend fun getWordDelayAndType(
        ids: List<Long>
    ): List<WordStatusAndTypeModel>

    @Query("select * from words where wid not in (:ids) order by rank limit 9999")
    suspend fun getChunkedNewWords(ids: List<Long>, core: Boolean): List<WordEntity>

    /**
     * Removes the row itself, while every read query only hides rows whose deleted flag is set.
     */
    @Query("DELETE FROM user_words WHERE wid = :id")
    suspend fun delete(id: Long)

    /**
     * Inserts or replaces by primary key and stores hasUpdate exactly as given, so it can write
     * rows without flagging them.
     */
    @Upsert
    suspend fun insertWithoutMakeHasUpdateTrue(item: UserWordEntity)

    @Upsert
    suspend fun insertAllWithoutMakeHasUpdateTrue(item: List<UserWordEntity>)

    /**
     * A delay below maxDelay (150 by default) means still learning; at or above it the word counts
     * as graduated.
     */
    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay")
    suspend fun getAllLearningWords(maxDelay: Float = 150f): List<UserWordEntity>

    /**
     * Pages with LIMIT and OFFSET: a limit of 20 and an offset of 40 return rows 41 to 60 of the
     * ordering.
     */
    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay ORDER BY delay LIMIT :limit OFFSET :offset")
    suspend fun getAllLeitnerWordsOrderedByLearning(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f
    ): List<UserWordEntity>

    /**
     * Due words have next_review at or before now. Short memory holds now < next_review <=
     * longMemoryBound, and long memory holds next_review > longMemoryBound. With longMemoryBound
     * >= now, each learning word falls in exactly one of these groups.
     */
    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review <= :now ORDER BY delay")
    suspend fun getLearningNeedToReviewWordsOrderedByLearning(
        maxDelay: Float = 150f,
        now: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review <= :now ORDER BY last_update DESC LIMIT :limit OFFSET :offset")
    suspend fun getLearningNeedToReviewWordsOrderedByLastUpdate(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        now: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review <= :now ORDER BY delay LIMIT :limit OFFSET :offset")
    suspend fun getLearningNeedToReviewWordsOrderedByLearning(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        now: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review <= :now ORDER BY word LIMIT :limit OFFSET :offset")
    suspend fun getLearningNeedToReviewWordsOrderedByAlphabetic(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        now: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :longMemoryBound ORDER BY delay")
    suspend fun getLearningLongMemoryWordsOrderedByLearning(
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :longMemoryBound ORDER BY word LIMIT :limit OFFSET :offset")
    suspend fun getLearningLongMemoryWordsOrderedByAlphabetic(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :longMemoryBound ORDER BY last_update DESC LIMIT :limit OFFSET :offset")
    suspend fun getLearningLongMemoryWordsOrderedByLastUpdate(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :longMemoryBound ORDER BY delay LIMIT :limit OFFSET :offset")
    suspend fun getLearningLongMemoryWordsOrderedByLearning(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now AND next_review <= :longMemoryBound ORDER BY delay")
    suspend fun getLearningShortMemoryWordsOrderedByLearning(
        maxDelay: Float = 150f,
        now: Long,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now AND next_review <= :longMemoryBound ORDER BY word LIMIT :limit OFFSET :offset")
    suspend fun getLearningShortMemoryWordsOrderedByAlphabetic(
        limit: Int,
        offset: Int,
        now: Long,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now AND next_review <= :longMemoryBound ORDER BY last_update DESC LIMIT :limit OFFSET :offset")
    suspend fun getLearningShortMemoryWordsOrderedByLastUpdate(
        limit: Int,
        offset: Int,
        now: Long,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now AND next_review <= :longMemoryBound ORDER BY delay LIMIT :limit OFFSET :offset")
    suspend fun getLearningShortMemoryWordsOrderedByLearning(
        limit: Int,
        offset: Int,
        now: Long,
        maxDelay: Float = 150f,
        longMemoryBound: Long
    ): List<UserWordEntity>

    /**
     * Graduated words use delay >= maxDelay and ignore next_review.
     */
    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay >= :maxDelay ORDER BY last_update DESC LIMIT :limit OFFSET :offset")
    suspend fun getGraduatedWordsOrderedByLastUpdate(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay >= :maxDelay ORDER BY word LIMIT :limit OFFSET :offset")
    suspend fun getGraduatedWordsOrderedByAlphabetic(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f
    ): List<UserWordEntity>

    @Query("SELECT * FROM user_words WHERE deleted = 0 AND delay >= :maxDelay ORDER BY delay LIMIT :limit OFFSET :offset")
    suspend fun getGraduatedWordsOrderedByLearning(
        limit: Int,
        offset: Int,
        maxDelay: Float = 150f
    ): List<UserWordEntity>

    /**
     * Counts the same rows as the due-for-review list queries, so a count and its list agree for
     * the same now and maxDelay.
     */
    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review <= :now")
    suspend fun getLearningNeedToReviewCount(maxDelay: Float = 150f, now: Long): Int

    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now AND next_review <= :longMemoryBound")
    suspend fun getLearningShortMemoryCount(maxDelay: Float = 150f, now: Long, longMemoryBound: Long): Int

    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :longMemoryBound")
    suspend fun getLearningLongMemoryCount(maxDelay: Float = 150f, longMemoryBound: Long): Int

    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay >= :maxDelay")
    suspend fun getGraduatedCount(maxDelay: Float = 150f): Int

    /**
     * Compares today directly with last_update, so both must be in the same units.
     */
    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND last_update >= :today")
    suspend fun getTodayReviewedCount(maxDelay: Float = 150f, today: Long): Int

    /**
     * MIN returns NULL when no learning word has a future next_review, hence the nullable result.
     */
    @Query("SELECT MIN(next_review) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND next_review > :now")
    fun getNearestDayToReview(maxDelay: Float = 150f, now: Long): Long?

    @Query("SELECT COUNT(*) FROM user_words WHERE deleted = 0 AND delay < :maxDelay AND last_update >= :today")
    suspend fun getTodayReviewedWordsCount(
        today: Long = DateUtilImpl.getTodayIsoDate(),
        maxDelay: Float = 150f
    ): Int

    // Saves the entity flagged as changed.
    suspend fun insert(item: UserWordEntity) {
        // Forces hasUpdate to true so the row is picked up by getWordDelayAndType until
        // setHasUpdateFalse clears it.
        insertWithoutMakeHasUpdateTrue(item.copy(hasUpdate = true))
    }

    suspend fun insertAll(items: List<UserWordEntity>) {
        // Flags every item as changed, the same way as insert.
        insertAllWithoutMakeHasUpdateTrue(items.map { it.copy(hasUpdate = true) })
    }

    suspend fun setHasUpdateFalse(wids: List<Long>) {
        // Splits ids into groups of 900 so each IN list stays under SQLite's limit on bound
        // parameters; 2000 ids run as 900, 900 and 200.
        wids.chunked(900).forEach { setHasUpdateFields(it) }
    }

    suspend fun getWordStatusTypeModel(
        wids: List<Long>,
        deleted: Boolean = true
    ): List<WordStatusAndTypeModel> {
        return mutableListOf<WordStatusAndTypeModel>().apply {
            // Each chunk is sorted by delay on its own, so the combined list is ordered by delay
            // only within each group of 900.
            wids.chunked(900).forEach { addAll(getWordDelayAndType(it)) }
        }
    }

    suspend fun getWords(wids: List<Long>): Map<Long, UserWordEntity> {
        return mutableMapOf<Long, UserWordEntity>().apply {
            // Ids with no row are absent from the map, and repeated ids collapse to one entry.
            wids.chunked(900).forEach { putAll(getChunkedWords(it).associateBy { userWord ->
                userWord.wid
            }) }
        }
    }

    suspend fun getNewWords(wids: List<Long>, core: Boolean = false): List<WordEntity> {
        val list = mutableListOf<WordEntity>()
        wids.chunked(900).forEach { list += getChunkedNewWords(it, core) }
        return list
    }
}
