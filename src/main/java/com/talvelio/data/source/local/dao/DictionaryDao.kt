/*
 * Room access to dictionary rows: lookup by title, full listing, replacing inserts, deletion and a
 * priority update.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.DictionaryEntity

@Dao
interface DictionaryDao {

    @Query(DictionaryEntity.GET_ITEM)
    suspend fun getOne(title: String): DictionaryEntity?

    @Query(DictionaryEntity.GET_ALL)
    suspend fun getAll(): List<DictionaryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(dictionaryEntity: DictionaryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(dictionaries: List<DictionaryEntity>)

    /**
     * Room deletes by the entity's primary key, so the argument's other field values are not
     * matched against the stored row.
     */
    @Delete
    suspend fun delete(dictionaryEntity: DictionaryEntity)

    /**
     * Sets one row's priority; the id is passed as a String here.
     */
    @Query(DictionaryEntity.UPDATE_PRIORITY)
    suspend fun updatePriority(id: String, priority: Int)
}
