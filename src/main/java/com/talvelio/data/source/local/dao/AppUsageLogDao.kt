/*
 * Room access to usage log rows: reading all rows or a single one, overwriting inserts, and a trim
 * query whose SQL lives on the entity.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.AppUsageLogEntity

@Dao
interface AppUsageLogDao {

    @Query(AppUsageLogEntity.GET_ALL)
    suspend fun getAllItems(): List<AppUsageLogEntity>

    /**
     * Null when the query finds no row.
     */
    @Query(AppUsageLogEntity.GET_LAST)
    suspend fun getLastItem(): AppUsageLogEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(appUsageLog: AppUsageLogEntity)

    @Query(AppUsageLogEntity.TRUNCATE_OLD_ITEMS_KEEP_N_RECENT_DAYS)
    suspend fun truncateOldItems(sizeAfterTruncatet: Int)
}
