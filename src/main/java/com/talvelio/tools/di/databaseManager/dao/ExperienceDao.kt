/*
 * Keeps daily experience rows per device (did) and tracks which rows carry hasUpdate. insert and
 * insertAll set hasUpdate to true on a copy before writing, and setHasUpdateFalse clears the flag
 * for given dates of one device.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talvelio.data.entities.ExperienceEntity

@Dao
interface ExperienceDao {
    /**
     * Date and device together pick a row; the result is null if none matches.
     */
    @Query("SELECT * FROM Experiences WHERE dateValue = :dateValue AND did = :didValue LIMIT 1")
    suspend fun get(dateValue: Long, didValue: Long): ExperienceEntity?

    @Query("SELECT * FROM Experiences WHERE dateValue <= :untilInclusiveDate order by dateValue DESC")
    suspend fun sumAllDevicesExperiencesTill(untilInclusiveDate: Long): List<ExperienceEntity>

    /**
     * Sums experience over all devices for one date into a single row; did comes from one matched
     * row, since SQLite allows a bare column in an aggregate, and hasUpdate is fixed at 1.
     */
    @Query("SELECT SUM(experience) as experience, did, :todayIsoDate as dateValue,1 as hasUpdate FROM Experiences WHERE dateValue = :todayIsoDate")
    suspend fun getSumAllDevicesExperiencesByDay(todayIsoDate: Long): ExperienceEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWithoutMakeHasUpdateTrue(experience: ExperienceEntity)

    /**
     * IGNORE keeps any existing row with the same key, so a re-insert does not overwrite its
     * experience.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(experiences: List<ExperienceEntity>)

    @Query("update Experiences set hasUpdate = 0 where did=:didValue and dateValue IN (:dateValues)")
    suspend fun setHasUpdateFields(didValue: Long, dateValues: List<Long>)

    @Transaction
    suspend fun insert(experience: ExperienceEntity) {
        insertWithoutMakeHasUpdateTrue(experience.copy(hasUpdate = true))
    }

    @Transaction
    suspend fun insertAll(experiences: List<ExperienceEntity>) {
        insertAllWithoutMakeHasUpdateTrue(experiences.map { it.copy(hasUpdate = true) })
    }

    /**
     * For example, 2000 dates run three updates of 900, 900 and 200 inside one transaction.
     */
    @Transaction
    suspend fun setHasUpdateFalse(didValue: Long, dateValues: List<Long>) {
        // SQLite limits the number of bound parameters, so update in chunks of 900
        dateValues.chunked(900)
            .forEach { chunkedDateValues ->
                setHasUpdateFields(didValue, chunkedDateValues)
            }

    }
}
