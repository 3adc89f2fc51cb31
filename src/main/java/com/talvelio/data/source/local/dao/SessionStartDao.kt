/*
 * Room queries over SessionStartEntity rows, which carry a did, a datetime string and a hasUpdate
 * flag. insert and insertAll store copies with hasUpdate true, and setHasUpdateFalse clears the
 * flag for rows matching one did and the listed datetimes.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.SessionStartEntity

@Dao
interface SessionStartDao {
    /**
     * The row with the largest id, the last one inserted; null when the table is empty.
     */
    @Query("SELECT * FROM SessionStartEntity ORDER BY id DESC LIMIT 1")
    suspend fun getLastItem(): SessionStartEntity?

    @Query("UPDATE SessionStartEntity SET hasUpdate=0 WHERE did = :didValue AND datetime IN (:dateValues)")
    suspend fun setHasUpdateFields(didValue: Long, dateValues: List<String>)

    suspend fun setHasUpdateFalse(didValue: Long, dateValues: List<String>) {
        // Chunks of 900 keep each IN list, plus the did, under SQLite's default limit of 999
        // parameters; 1000 dates run two updates, of 900 and 100.
        val result = dateValues.chunked(900)
        result.forEach {
            setHasUpdateFields(didValue = didValue, dateValues = it)
        }
    }

    @Query("SELECT * FROM SessionStartEntity")
    suspend fun getAll(): List<SessionStartEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(sessionStartEntity: SessionStartEntity)

    /**
     * REPLACE overwrites any stored row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(sessionStartEntity: List<SessionStartEntity>)

    /**
     * Rows added here are always flagged hasUpdate.
     */
    suspend fun insert(sessionStartEntity: SessionStartEntity) {
        insertWithoutMakeHasUpdateTrue(sessionStartEntity.copy(hasUpdate = true))
    }

    suspend fun insertAll(sessionStartEntities: List<SessionStartEntity>) {
        insertAllWithoutMakeHasUpdateTrue(sessionStartEntities.map { it.copy(hasUpdate = true) })
    }
}
