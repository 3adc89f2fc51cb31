/*
 * Room queries over PartStudiesEntity rows, each found by a part id (pid) and a did, holding a
 * study time and a hasUpdate flag. insert, insertAll and updateListenTime store rows with
 * hasUpdate true, while the WithoutMakeHasUpdateTrue inserts and insertMissing store the flag as
 * given. setHasUpdateFalse clears the flag for one did and a list of part ids.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.PartStudiesEntity

@Dao
interface PartStudiesDao {
    @Query("SELECT * FROM PartStudiesEntity")
    suspend fun getAll(): List<PartStudiesEntity>

    /**
     * REPLACE deletes a stored row with the same key and writes this one in its place, its
     * hasUpdate included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(partStudyEntities: PartStudiesEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(partStudyEntities: List<PartStudiesEntity>)

    /**
     * Rows whose key is already stored keep their values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMissing(partStudyEntities: List<PartStudiesEntity>)

    /**
     * Forces hasUpdate to true on the copy.
     */
    suspend fun insert(partStudyEntities: PartStudiesEntity) {
        insertWithoutMakeHasUpdateTrue(partStudyEntities.copy(hasUpdate = true))
    }

    suspend fun insertAll(partStudyEntities: List<PartStudiesEntity>) {
        // Every element gets its own copy with hasUpdate true; an empty list writes nothing.
        insertAllWithoutMakeHasUpdateTrue(partStudyEntities.map { it.copy(hasUpdate = true) })
    }

    /**
     * Adds to the stored time instead of overwriting it; when no row matches, nothing is inserted.
     */
    @Query("UPDATE PartStudiesEntity SET time = time + :timeValue  , hasUpdate = 1 WHERE pid=:partId AND did=:did")
    suspend fun updateListenTime(partId: Long, did: Long, timeValue: Double)

    /**
     * Sets time to 1.0 for the listed parts whose time is below 1.0 or out of range.
     */
    @Query("UPDATE PartStudiesEntity SET time = 1.0 WHERE did = :did AND pid IN (:partIds) AND (time < 1.0 OR time > 1000000)")
    suspend fun ensureStudied(did: Long, partIds: List<Long>)

    @Query("SELECT * FROM PartStudiesEntity  WHERE pid=:partId AND did=:did")
    suspend fun getByPartId(partId: Long, did: Long): PartStudiesEntity?

    @Query("UPDATE PartStudiesEntity SET hasUpdate=0 WHERE did =:didValue AND  pid IN (:pidValue)")
    suspend fun setHasUpdateFields(didValue: Long, pidValue: List<Long>)

    suspend fun setHasUpdateFalse(didValue: Long, partIds: List<Long>) {
        // Ids go in groups of at most 900, under SQLite's default limit of 999 bound parameters,
        // with one more for did; 2000 ids give three updates, of 900, 900 and 200.
        val result = partIds.chunked(900)
        result.forEach {
            setHasUpdateFields(didValue = didValue, pidValue = it)
        }
    }

    /**
     * Adds time over every did for the pid; SUM gives null when no row has that pid.
     */
    @Query("SELECT SUM(time) FROM PartStudiesEntity WHERE pid= :pid")
    suspend fun getSumListenTimeCount(pid: Long): Double?

    @Query("UPDATE PartStudiesEntity SET time =0 WHERE time > 1000000 OR time < 0")
    suspend fun setInfiniteTimesToZero()
}
