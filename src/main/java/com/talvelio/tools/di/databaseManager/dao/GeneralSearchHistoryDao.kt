/*
 * Lists, adds, counts and deletes general search history rows, including removal of the oldest row
 * by timeInMillis.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.GeneralSearchHistoryEntity

@Dao
interface GeneralSearchHistoryDao {
    @Query("SELECT * FROM GeneralSearchHistory")
    suspend fun getAll(): List<GeneralSearchHistoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(searchItems: List<GeneralSearchHistoryEntity>)

    @Query("DELETE FROM GeneralSearchHistory")
    suspend fun clearAll()

    /**
     * Unlike insertAll, which replaces, a single insert with an existing key is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(generalSearchHistoryEntity : GeneralSearchHistoryEntity)

    @Query("select count(id) from GeneralSearchHistory")
    suspend fun count(): Int

    @Query("DELETE FROM GeneralSearchHistory WHERE id = :id")
    suspend fun remove(id: String)

    /**
     * Deletes every row that shares the smallest timeInMillis, so a tie removes more than one
     * entry; on an empty table it deletes nothing.
     */
    @Query(" DELETE  FROM GeneralSearchHistory WHERE timeInMillis in (select MIN(timeInMillis) from GeneralSearchHistory)")
    suspend fun dropOldestItem()

}
