/*
 * Reads, adds and trims rows of appUsageLog, treating higher ids as newer.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.AppUsageLogEntity

@Dao
interface AppUsageLogDao {
    @Query("SELECT * FROM appUsageLog ORDER BY id DESC LIMIT 1")
    suspend fun getLastItem() : AppUsageLogEntity?
    
    @Query("SELECT * FROM appUsageLog ORDER BY id ASC")
    suspend fun getAllItems() : List<AppUsageLogEntity>
    
    /**
     * A row whose key already exists is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertItem(appUsageLog: AppUsageLogEntity)
    
    /**
     * Keeps only the sizeAfterTruncatet highest ids; e.g. with 150 rows and a value of 100, the 50
     * lowest ids are deleted.
     */
    @Query("DELETE FROM appUsageLog WHERE id NOT IN (  SELECT id FROM appUsageLog ORDER BY id DESC LIMIT :sizeAfterTruncatet)")
    suspend fun truncateOldItems(sizeAfterTruncatet: Int)
}
