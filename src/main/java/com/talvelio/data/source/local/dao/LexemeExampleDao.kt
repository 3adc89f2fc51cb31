package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.LexemeExampleEntity

@Dao
interface LexemeExampleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(examples: List<LexemeExampleEntity>)

    /**
     * Rows come grouped by lexemeId; within each lexeme the default example comes first, then
     * ascending mediacastId. An empty id list returns nothing.
     */
    @Query(
        "SELECT * FROM LexemeExample " +
                "WHERE ownerId = :accountId AND lexemeId IN (:lexemeIds) " +
                "ORDER BY lexemeId ASC, isDefault DESC, mediacastId ASC"
    )
    suspend fun getForLexemes(
        accountId: String,
        lexemeIds: List<Long>,
    ): List<LexemeExampleEntity>

    /**
     * Returns null when no example exists for this account, lexeme and mediacast.
     */
    @Query(
        "SELECT * FROM LexemeExample " +
                "WHERE ownerId = :accountId AND lexemeId = :lexemeId AND mediacastId = :mediacastId"
    )
    suspend fun get(
        accountId: String,
        lexemeId: Long,
        mediacastId: Long,
    ): LexemeExampleEntity?

    @Query(
        "SELECT * FROM LexemeExample " +
                "WHERE ownerId = :accountId AND pendingUpdate = 1"
    )
    suspend fun getPending(accountId: String): List<LexemeExampleEntity>
}
