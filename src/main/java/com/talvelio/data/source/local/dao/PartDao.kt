/*
 * Room access to parts and their attached content: part rows keyed by pid with a parent link,
 * video and audio rows looked up by part id, collection cover info and lesson content. Every
 * insert replaces a row with the same key, and single-row reads return null when nothing matches.
 * Parts and their media are written and removed through separate calls; no method here touches
 * both.
 */
package com.talvelio.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.models.PartModel
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.CollectionCoverInfoEntity
import com.talvelio.data.source.local.entities.LessonContentEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.VideoContentEntity

@Dao
interface PartDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPart(part: PartEntity)

    @Query("SELECT pid FROM PartEntity WHERE parentId = :parentId")
    suspend fun getChildIds(parentId: Long): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(videoContentEntity: VideoContentEntity)

    /**
     * The video row's id is compared with the part id; EXISTS yields 0 or 1, which Room maps to
     * false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM VideoContentEntity WHERE id==(:partId))")
    suspend fun hasVideoByPartId(partId: Long): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudio(audioContentEntity: AudioContentEntity)

    @Query("SELECT EXISTS(SELECT * FROM AudioContentEntity WHERE id==(:partId))")
    suspend fun hasAudioByPartId(partId: Long): Boolean

    /**
     * Returns the PartModel projection rather than PartEntity rows; an unknown parent gives an
     * empty list.
     */
    @Query(PartEntity.GET_PARTS_BY_PARENT_ID)
    suspend fun getPartsByParentId(parentId: Long): List<PartModel>

    /**
     * Like getPartsByParentId, but the listen time comes from this device's row only.
     */
    @Query(PartEntity.GET_PARTS_BY_DID)
    suspend fun getPartsByParentIdForDevice(
        parentId: Long,
        did: Long,
    ): List<PartModel>

    @Query(PartEntity.GET_PARTS_BY_IDS)
    suspend fun getPartsByIds(ids: List<Long>): List<PartEntity>

    @Query(PartEntity.GET_PART_BY_ID)
    suspend fun getPartById(id: Long): PartEntity?


    @Query(VideoContentEntity.GET_BY_PID)
    suspend fun getVideoByPartId(id: Long): VideoContentEntity?

    @Query(VideoContentEntity.DELETE_BY_PID)
    suspend fun deleteVideoByPartId(id: Long)

    @Query(AudioContentEntity.GET_BY_PID)
    suspend fun getAudioByPartId(id: Long): AudioContentEntity?

    @Query(AudioContentEntity.DELETE_BY_PID)
    suspend fun deleteAudioByPartId(id: Long)


    @Query(CollectionCoverInfoEntity.GET_ONE_BY_ID)
    suspend fun getCollectionCoverInfoById(id: Long): CollectionCoverInfoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionCoverInfo(collectionCoverInfo: CollectionCoverInfoEntity)

    /**
     * Removes only the part row; video and audio rows have their own delete calls.
     */
    @Query(PartEntity.DELETE_PART_BY_PID)
    suspend fun deletePartByPartId(partId: Long)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllMedia(lessonContentEntities: List<LessonContentEntity>)

    @Query(LessonContentEntity.GET_ALL_LESSON_CONTENT)
    suspend fun get(): List<LessonContentEntity>

    /**
     * Sets transcriptUrl and seconds together for one pid, both bound into the entity's update
     * query.
     */
    @Query(PartEntity.UPDATE_PART_DURATION)
    suspend fun updateDuration(
        pid: Long,
        transcriptUrl: String,
        seconds: Int,
    )
}
