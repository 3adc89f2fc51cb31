/*
 * Room data-access interface that reads and writes WordEntity rows; every method is a suspend
 * function, so calls must come from a coroutine. Inserts replace conflicting rows, lookups return
 * null or empty results when nothing matches, and the search queries filter `word` with a SQL LIKE
 * pattern and cap results at 500 rows unless another limit is passed. The search queries return
 * only the id, word and meanFarsi columns.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.models.SearchWordModel

@Dao
interface WordDao {
    /**
     * REPLACE deletes any existing row that conflicts on the primary key or a unique index and
     * then inserts this one, so calling it again with the same id overwrites the row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(wordEntity: WordEntity)

    /**
     * Uses the same replace rule for every element, so duplicates within the list end with the
     * last one written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(wordEntities: List<WordEntity>)

    /**
     * Counts every row with no filter.
     */
    @Query("select count(*) from WordEntity")
    suspend fun getTotalCount(): Int

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from WordEntity where id = (:id)")
    suspend fun getWord(id: Long): WordEntity?

    @Query("SELECT EXISTS(SELECT * FROM WordEntity)")
    suspend fun isNotEmpty(): Boolean

    /**
     * Loads the whole table into memory at once.
     */
    @Query("select * from WordEntity")
    suspend fun getAll(): List<WordEntity>

    /**
     * Room finds the row to remove by the entity's primary key, and nothing happens if no row
     * matches.
     */
    @Delete
    suspend fun delete(wordEntity: WordEntity)

    /**
     * LIKE needs the caller's own wildcards; for example "ab%" matches words starting with "ab",
     * while "ab" alone matches only that word. SQLite compares ASCII letters without regard to
     * case.
     */
    @Query("select id,word,meanFarsi from WordEntity where (word like :pattern)  limit :limit")
    suspend fun searchWord(pattern: String, limit: Int = 500): List<WordEntity>?

    @Query("select id,word,meanFarsi from WordEntity where (isNeedToReview = 1 and level not like '%~%' and isWordKnown = 0 and isWordKnownTemporarily = 0 and (word like :pattern )) limit :limit")
    suspend fun searchAllWord(pattern: String, limit: Int = 500): List<SearchWordModel>?

    @Query("select id,word,meanFarsi from WordEntity where (level not like '%~%' and isWordKnown = 0 and isWordKnownTemporarily = 0 and nextReviewTimeInMili < (:today) and (word like :pattern ) ) limit :limit")
    suspend fun searchLearningNeedToReview(pattern: String, delayKnown: Float = 150f, today: Long, limit: Int = 500): List<SearchWordModel>?

    @Query("select id,word,meanFarsi from WordEntity where (level not like '%~%' and level > 0 and isWordKnownTemporarily = 0 and nextReviewTimeInMili >= (:today) and (word like :pattern ) ) limit :limit")
    suspend fun searchLearningNoNeedToReview(pattern: String, delayKnown: Float = 150f, today: Long, limit: Int = 500): List<SearchWordModel>?

    @Query("select id,word,meanFarsi from WordEntity where (isWordKnown = 1 and (word like :pattern ) ) limit :limit")
    suspend fun searchKnownOrGraduate(pattern: String, delayKnown: Float = 150f, limit: Int = 500): List<SearchWordModel>?

    @Query("select id,word,meanFarsi from WordEntity where (isNeedToReview = 0 and level >= 0 and (word like :pattern) )  limit :limit")
    suspend fun searchLeitnerUserWords(pattern: String, delayKnown: Float = 150f, limit: Int = 500): List<SearchWordModel>?
}
