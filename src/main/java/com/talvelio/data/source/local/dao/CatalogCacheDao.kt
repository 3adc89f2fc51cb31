package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.CatalogCacheEntity

@Dao
interface CatalogCacheDao {
    /**
     * Rows whose key already exists are deleted and reinserted, so new cached values overwrite old
     * ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(rows: List<CatalogCacheEntity>)

    /**
     * Rows whose key already exists are skipped, so the stored values win.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveMissing(rows: List<CatalogCacheEntity>)

    /**
     * Scoped to one account and kind; an empty id list matches no rows.
     */
    @Query(
        "SELECT * FROM CatalogCacheEntity " +
                "WHERE accountId = :accountId AND kind = :kind AND id IN (:ids)"
    )
    suspend fun get(
        accountId: String,
        kind: String,
        ids: List<Long>,
    ): List<CatalogCacheEntity>

    /**
     * Deletes only within one account and kind; an empty id list deletes nothing.
     */
    @Query(
        "DELETE FROM CatalogCacheEntity " +
                "WHERE accountId = :accountId AND kind = :kind AND id IN (:ids)"
    )
    suspend fun remove(
        accountId: String,
        kind: String,
        ids: List<Long>,
    )
}
