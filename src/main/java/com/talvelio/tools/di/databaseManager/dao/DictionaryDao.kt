/*
 * Adds, removes and looks up dictionary rows.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.DictionaryEntity

@Dao
interface DictionaryDao {
    /**
     * REPLACE lets insert also act as an update for an existing key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(dictionaryEntity: DictionaryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll( dictionaries : List<DictionaryEntity>)

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete
    suspend fun delete(dictionaryEntity: DictionaryEntity)

    /**
     * Returns the first row with exactly this title, or null; any further rows with the same title
     * are ignored.
     */
    @Query("SELECT * FROM dictionary WHERE title = :title LIMIT 1")
    suspend fun getOne( title : String): DictionaryEntity?
    @Query("SELECT * FROM dictionary")
    suspend fun getAll(): List<DictionaryEntity>
}
