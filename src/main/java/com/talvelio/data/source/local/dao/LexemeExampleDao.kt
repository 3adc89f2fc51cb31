/*
 * Room access to lexeme example rows scoped by accountId, with replacing writes, batch and single
 * lookups, and a query for rows not yet synced.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.LexemeExampleEntity

@Dao
interface LexemeExampleDao {
    /**
     * A row with the same primary key is replaced whole, including its isSynced flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(examples: List<LexemeExampleEntity>)

    /**
     * Rows come grouped by lexemeId; within each lexeme by ascending mediacastId. An empty id list
     * returns nothing.
     */
    @Query(
        "SELECT * FROM LexemeExampleEntity " +
                "WHERE accountId = :accountId AND lexemeId IN (:lexemeIds) " +
                "ORDER BY lexemeId ASC, mediacastId ASC"
    )
    suspend fun getForLexemes(
        accountId: String,
        lexemeIds: List<Long>,
    ): List<LexemeExampleEntity>

    @Query(
        "SELECT * FROM LexemeExampleEntity " +
                "WHERE accountId = :accountId AND lexemeId = :lexemeId AND mediacastId = :mediacastId"
    )
    /**
     * Null when no row has this account, lexeme and mediacast triple.
     */
    suspend fun get(
        accountId: String,
        lexemeId: Long,
        mediacastId: Long,
    ): LexemeExampleEntity?

    @Query(
        "SELECT * FROM LexemeExampleEntity " +
                "WHERE accountId = :accountId AND isSynced = 0"
    )
    /**
     * Has no ORDER BY, so rows come back in no defined order.
     */
    suspend fun getPending(accountId: String): List<LexemeExampleEntity>
}
