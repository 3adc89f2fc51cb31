/*
 * Room access to word rows: replacing and insert-if-absent writes, lookups, counts and search
 * queries whose SQL lives on WordEntity. Search methods default limit to 500 and, where they take
 * it, delayKnown to 150.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.models.SearchWordModel
import com.talvelio.data.source.local.entities.WordEntity

@Dao
interface WordDao {
    /**
     * A row with the same primary key is replaced whole rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(wordEntity: WordEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(wordEntities: List<WordEntity>)

    /**
     * Insert rows only where the wid is absent; existing rows stay untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMissing(wordEntities: List<WordEntity>)

    @Query(WordEntity.GET_ITEM)
    suspend fun getWord(id: Long): WordEntity?

    /**
     * True when at least one word is stored.
     */
    @Query(WordEntity.IS_NOT_EMPTY)
    suspend fun isNotEmpty(): Boolean

    @Query(WordEntity.GET_ALL)
    suspend fun getAll(): List<WordEntity>

    /**
     * Counts every row, with no filter.
     */
    @Query("SELECT COUNT(*) FROM WordEntity")
    suspend fun getTotalCount(): Int

    /**
     * Return which of the requested word ids already exist locally.
     */
    @Query(WordEntity.GET_EXISTING_IDS)
    suspend fun getExistingIds(ids: List<Long>): List<Long>

    /**
     * Matched by primary key only.
     */
    @Delete
    suspend fun delete(wordEntity: WordEntity)

    @Query(WordEntity.SEARCH_GRADUATED_EXACT)
    suspend fun searchGraduate(pattern: String, delayKnown: Float = 150F, limit: Int = 500): List<SearchWordModel>

    /**
     * forwardDate has no default, so each caller must pass it.
     */
    @Query(WordEntity.SEARCH_GRADUATED_LENEINT)
    suspend fun searchLearningLongMemory(
        pattern: String, delayKnown: Float = 150F, forwardDate: Long, limit: Int = 500,
    ): List<SearchWordModel>

    /**
     * today has no default; delayKnown and limit do.
     */
    @Query(WordEntity.SEARCH_GRADUATED_REVIEW)
    suspend fun searchLearningNeedToReview(
        pattern: String, delayKnown: Float = 150F, today: Long, limit: Int = 500,
    ): List<SearchWordModel>

    /**
     * Both today and forwardDate are required here; unlike delayKnown and limit, they have no
     * default.
     */
    @Query(WordEntity.SEARCH_SHORT_MEMORY_WORDS)
    suspend fun searchLearningShortMemory(
        pattern: String, delayKnown: Float = 150F, today: Long, forwardDate: Long, limit: Int = 500,
    ): List<SearchWordModel>

    /**
     * Takes no delayKnown, only pattern and limit.
     */
    @Query(WordEntity.SEARCH_LEITNER_USER_WORDS)
    suspend fun searchLeitnerUserWords(
        pattern: String, limit: Int = 500,
    ): List<SearchWordModel>

    @Query(WordEntity.SEARCH_BY_ANY_CASE_EXACT)
    suspend fun searchAllWord(pattern: String, limit: Int = 500): List<SearchWordModel>

    /**
     * Returns full WordEntity rows, not the SearchWordModel projection the other searches use.
     */
    @Query(WordEntity.SEARCH_ALTERNATIVE)
    suspend fun searchWord(pattern: String, limit: Int = 500): List<WordEntity>


    @Query(
        "SELECT id FROM WordEntity WHERE text LIKE :text"
    )
    /**
     * LIKE in SQLite ignores ASCII case by default and treats % and _ in text as wildcards, so
     * several ids can come back for one text.
     */
    suspend fun getExactWordIds(text: String): List<Long>
}
