/*
 * Room access to search history rows, with reads, a row count, replacing inserts, removal by id,
 * clearing and dropping the oldest record.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.GeneralSearchHistoryEntity

@Dao
interface GeneralSearchHistoryDao {

    @Query(GeneralSearchHistoryEntity.GET_ALL)
    suspend fun getAll(): List<GeneralSearchHistoryEntity>

    @Query(GeneralSearchHistoryEntity.COUNT)
    suspend fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(generalSearchHistoryEntity: GeneralSearchHistoryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(searchItems: List<GeneralSearchHistoryEntity>)

    @Query(GeneralSearchHistoryEntity.REMOVE_ITEM)
    suspend fun remove(id: String)

    @Query(GeneralSearchHistoryEntity.DELETE_ALL)
    suspend fun clearAll()

    /**
     * No transaction joins this with count, so a caller that checks count and then drops runs two
     * separate statements.
     */
    @Query(GeneralSearchHistoryEntity.DELETE_OLDEST_ONE_RECORD)
    suspend fun dropOldestItem()

}
