package com.talvelio.data.repository

import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.VideoContentEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
) {
    private suspend fun storePlaybackPart(
        catalog: Catalog,
        hierarchy: CourseHierarchy,
        playback: LessonSelection,
    ): PartEntity {
        val dao = database.partDao()
        // Reuse the stored part only if it matches the current transcript and mediacast version
        return dao.getPartById(playback.sessionPartId)
            ?.takeIf {
                // A null updatedAt becomes an empty suffix, so the comparison still works;
                // changing the prefix makes every stored part mismatch and be rebuilt.
                it.jsonPath == playback.transcriptUrl &&
                    it.checksum == "nest-hierarchy:v4:${playback.mediacast.updatedAt.orEmpty()}"
            }
            ?: run {
                storeParts(catalog, hierarchy, playback)
                // storeParts must write a part with this id, otherwise this throws
                // IllegalStateException.
                checkNotNull(dao.getPartById(playback.sessionPartId))
            }
    }

    private suspend fun localLessonContent(playback: LessonSelection): LessonContentModel {
        val partId = playback.sessionPartId
        val partDao = database.partDao()
        // Unlike storePlaybackPart, nothing is rebuilt here; a missing part fails the call.
        val localPart = partDao.getPartById(partId) ?: error("The downloaded session is unavailable.")
        // Absent media gives null, but present media without a url throws.
        val video = playback.video?.let { file ->
            VideoContentEntity(
                partId = partId,
                quality = sizeMb(file),
                videoPath = requireNotNull(file.url),
            )
        }
        val audio = playback.audio?.let { file ->
            AudioContentEntity(
                partId = partId,
                quality = sizeMb(file),
                audioPath = requireNotNull(file.url),
            )
        }
        return LessonContentModel(video = video, audio = audio, part = localPart)
    }
}
