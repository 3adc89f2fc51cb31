/*
 * Reads and writes per-part study rows, adds listening time to them and clears their update flag
 * in batches. The insert and insertAll wrappers force hasUpdate to true before handing the rows to
 * the IGNORE-on-conflict inserts. setHasUpdateFalse then lowers that flag for a device id and a
 * list of part ids.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.PartStudiesEntity

@Dao
interface PartStudiesDao {
    @Query("Select * From partStudies")
    suspend fun getAll(): List<PartStudiesEntity>

    /**
     * IGNORE keeps the stored row on a key clash, so inserting an existing study again neither
     * changes it nor raises its hasUpdate flag.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertWithoutMakeHasUpdateTrue(partStudyEntities: PartStudiesEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithoutMakeHasUpdateTrue(partStudyEntities: List<PartStudiesEntity>)

    suspend fun insert(partStudyEntities: PartStudiesEntity) {
        insertWithoutMakeHasUpdateTrue(partStudyEntities.copy(hasUpdate = true))
    }

    suspend fun insertAll(partStudyEntities: List<PartStudiesEntity>) {
        insertAllWithoutMakeHasUpdateTrue(partStudyEntities.map { it.copy(hasUpdate = true) })
    }

    /**
     * Adds to the stored value rather than overwriting it: learn_time 12.5 with timeValue 3.0
     * becomes 15.5. If no row matches both ids, nothing changes.
     */
    @Query(value = "UPDATE partStudies SET learn_time = learn_time + :timeValue WHERE did = :did AND pid = :partId")
    suspend fun updateListenTime(partId: Long, did: Long, timeValue: Double)

    @Query(value = "SELECT * FROM parts WHERE did = :did AND pid = :partId")
    suspend fun getByPartId(partId: Long, did: Long): PartStudiesEntity?

    @Query(value = "UPDATE parts SET hasUpdate = 0 WHERE did =:didValue AND pid IN (:pidValue)")
    suspend fun setHasUpdateFields(didValue: Long,pidValue: List<Long>)

    suspend fun setHasUpdateFalse(didValue: Long,partIds: List<Long>){
        // Splits the ids into groups of at most 900, so each UPDATE (with did as one more
        // parameter) stays under SQLite's default limit of 999 bound parameters. For example, 2000
        // ids run as updates of 900, 900 and 200, and an empty list runs none.
        val result = partIds.chunked(900)
        result.forEach {
            setHasUpdateFields(didValue = didValue,pidValue = it)
        }
    }

    /**
     * SUM gives NULL when no row matches, hence the nullable return.
     */
    @Query(value = "SELECT SUM(learn_time) FROM parts WHERE pid = :pid")
    suspend fun getSumListenTimeCount(pid: Long): Double?

    @Query(value = "UPDATE parts SET times = 0 WHERE did >= 999000000")
    suspend fun setInfiniteTimesToZero()
}
