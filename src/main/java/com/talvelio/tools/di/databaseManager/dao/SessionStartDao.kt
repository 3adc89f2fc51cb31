/*
 * Stores app session-start rows and tracks which ones still carry a pending update flag. Inserts
 * go through wrappers that set hasUpdate to true. setHasUpdateFalse clears the flag for a device
 * id and a list of date-time strings, in chunks.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.SessionStartEntity

@Dao
interface SessionStartDao {
    /**
     * Returns null when every row has hasUpdate set. With no ORDER BY, the query does not fix
     * which of several unflagged rows comes back.
     */
    @Query("Select * From appSessionStart WHERE hasUpdate = 0 Limit 1")
    suspend fun getLastItem(): SessionStartEntity?

    @Query("UPDATE appSessionStart SET hasUpdate = 0 WHERE did =:didValue AND dateTime in (:dateValues)")
    suspend fun setHasUpdateFields(didValue: Long,dateValues: List<String>)


    suspend fun setHasUpdateFalse(didValue: Long,dateValues: List<String>){
        // Chunks of 900 keep each statement, plus the did parameter, under SQLite's default
        // 999-parameter limit; 1000 dates become two updates of 900 and 100.
        val result = dateValues.chunked(900)
        result.forEach {
            setHasUpdateFields(didValue = didValue,dateValues = it)
        }
    }

    @Query("Select * From appSessionStart")
    suspend fun getAll(): List<SessionStartEntity>

    /**
     * On a key clash, the existing row and its flag stay as they were.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWithoutMakeHasUpdateTrue(sessionStartEntity: SessionStartEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(sessionStartEntity: List<SessionStartEntity>)

    suspend fun insert(sessionStartEntity: SessionStartEntity) {
        insertWithoutMakeHasUpdateTrue(sessionStartEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(sessionStartEntities: List<SessionStartEntity>) {
        insertAllWithoutMakeHasUpdateTrue(sessionStartEntities.map { it.copy(hasUpdate = true) })
    }


}
