/*
 * Declares the Room queries that store and read a part, its collection cover info, its lesson
 * media list and the single video or audio row tied to it, keyed by part id or parent collection
 * id. Every insert uses REPLACE, so writing an entity whose key already exists overwrites that
 * row. The has-audio and has-video checks let a caller test for media before fetching it.
 */
package com.talvelio.tools.di.databaseManager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvelio.data.entities.AudioContentEntity
import com.talvelio.data.entities.CollectionCoverInfoEntity
import com.talvelio.data.source.local.entities.LessonContentEntity
import com.talvelio.data.entities.PartEntity
import com.talvelio.data.entities.VideoContentEntity

@Dao
interface PartDao {
    /**
     * REPLACE deletes the conflicting row and inserts the new one, so callers should pass the
     * whole current object, not just the changed fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionCoverInfo(collectionCoverInfo: CollectionCoverInfoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPart(part: PartEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllMedia(lessonContentEntities: List<LessonContentEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(videoContentEntity: VideoContentEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudio(audioContentEntity: AudioContentEntity)

    @Query("SELECT * FROM LessonContentEntity")
    suspend fun get(): List<LessonContentEntity>

    @Query("Select * From collectionCoverInfo WHERE collectionId = :id")
    suspend fun getCollectionCoverInfoById(id: Long): CollectionCoverInfoEntity

    @Query("Select * From parts WHERE id = :id")
    suspend fun getPartById(id: Long): PartEntity

    /**
     * Returns an empty list when the collection has no parts.
     */
    @Query("Select * From parts WHERE parentCollectionId = :parentId")
    suspend fun getPartsByParentId(parentId: Long): List<PartEntity>

    @Query("Select * From videos Where partId = :id")
    suspend fun getVideoByPartId(id: Long): VideoContentEntity

    @Query("Select * From audios Where partId = :id")
    suspend fun getAudioByPartId(id: Long): AudioContentEntity

    @Query(value = "DELETE FROM parts WHERE id = :partId")
    suspend fun deletePartByPartId(partId: Long)

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true, so callers can test for a row
     * without loading it.
     */
    @Query(value = "SELECT EXISTS (SELECT * FROM audios Where partId = :partId)")
    suspend fun hasAudioByPartId(partId: Long): Boolean

    @Query(value = "SELECT EXISTS (SELECT * FROM videos Where partId = :partId)")
    suspend fun hasVideoByPartId(partId: Long): Boolean
}
