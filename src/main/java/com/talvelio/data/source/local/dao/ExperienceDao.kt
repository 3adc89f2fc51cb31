/*
 * Stores per-date, per-device experience rows (xp and study minutes) in Room and reads them back
 * singly, per device or summed over devices. Writes through insert or insertAll set hasUpdate,
 * which marks rows for sync; once rows are sent, setHasUpdateFalse clears the flag for one
 * device's dates.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.source.local.entities.ExperienceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ExperienceDao {
    @Query("SELECT * FROM ExperienceEntity WHERE date=:dateValue AND did=:didValue LIMIT 1")
    suspend fun get(dateValue: Long, didValue: Long): ExperienceEntity?

    @Query("SELECT * FROM ExperienceEntity WHERE did = :did ORDER BY date")
    suspend fun getForDevice(did: Long): List<ExperienceEntity>

    /**
     * One row per date with the sums over all devices; did is -1 in each.
     */
    @Query("SELECT date, -1 AS did, SUM(studyTimeMinute) AS studyTimeMinute,SUM(xp) AS xp , hasUpdate FROM ExperienceEntity WHERE date <= :untilInclusiveDate GROUP BY date ")
    suspend fun sumAllDevicesExperiencesTill(untilInclusiveDate: Long): List<ExperienceEntity>

    /**
     * Same sums as above, for a single date, returned as one row.
     */
    @Query("SELECT date, -1 AS did, SUM(studyTimeMinute) AS studyTimeMinute,SUM(xp) AS xp , hasUpdate FROM ExperienceEntity WHERE date = :todayIsoDate")
    suspend fun getSumAllDevicesExperiencesByDay(todayIsoDate: Long): ExperienceEntity?

    /**
     * SUM over no rows is NULL, so a date with no entries emits null.
     */
    @Query("SELECT SUM(xp) FROM ExperienceEntity WHERE date = :date")
    fun observeTotalXpForDate(date: Long): Flow<Float?>

    /**
     * Keeps hasUpdate as the entity carries it; a row in conflict is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithoutMakeHasUpdateTrue(experience: ExperienceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(experiences: List<ExperienceEntity>)

    /**
     * Binds one parameter per date, so callers go through setHasUpdateFalse.
     */
    @Query("UPDATE ExperienceEntity SET hasUpdate=0 WHERE did =:didValue AND  date IN (:dateValues)")
    suspend fun setHasUpdateFields(didValue: Long, dateValues: List<Long>)

    /**
     * Copies the entity with hasUpdate true, leaving the caller's instance unchanged.
     */
    suspend fun insert(experience: ExperienceEntity) {
        insertWithoutMakeHasUpdateTrue(experience.copy(hasUpdate = true))
    }

    suspend fun insertAll(experiences: List<ExperienceEntity>) {
        insertAllWithoutMakeHasUpdateTrue(experiences.map { it.copy(hasUpdate = true) })
    }

    /**
     * For example, 2000 dates run as three updates of 900, 900 and 200.
     */
    suspend fun setHasUpdateFalse(didValue: Long, dateValues: List<Long>) {
        // SQLite limits the number of bound parameters, so update in chunks of 900
        dateValues.chunked(900)
            .forEach { chunkedDateValues ->
                setHasUpdateFields(didValue, chunkedDateValues)
            }
    }
}
