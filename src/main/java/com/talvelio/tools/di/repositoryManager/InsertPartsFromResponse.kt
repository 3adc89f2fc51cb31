/*
 * Maps each response item to a PartEntity, appends it to parts and inserts it into the part table,
 * along with any video or audio rows. The shared reference is overwritten on every pass, so
 * afterwards it holds the last item's entity, or stays unchanged for an empty list.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.AudioContentEntity
import com.talvelio.data.entities.PartEntity
import com.talvelio.data.entities.VideoContentEntity
import com.talvelio.data.responses.PartsListResponseItem
import com.talvelio.tools.utils.DataMapper
import kotlin.jvm.internal.Ref

private suspend fun insertPartsFromResponse(
    partResponse: List<PartsListResponseItem>,
    rootPartEntity: Ref.ObjectRef<PartEntity>,
    parts: MutableList<PartEntity>,
    repository: PartRepository
) {
    partResponse.forEach { responseItem ->
        rootPartEntity.element =
            DataMapper.toEntity(
                responseItem,
                responseItem.parents.lastOrNull(),
                responseItem.indexInParent
            )
        parts.add(rootPartEntity.element)
        repository.appDatabase.partDao().insertPart(rootPartEntity.element)

        // Media rows are written only when the response carries them and are keyed by the item's
        // pid.
        responseItem.video?.let {
            repository.appDatabase.partDao().insertVideo(
                VideoContentEntity(
                    responseItem.pid,
                    it.size,
                    it.mediaPath
                )
            )
        }

        responseItem.audio?.let {
            repository.appDatabase.partDao().insertAudio(
                AudioContentEntity(
                    responseItem.pid,
                    it.size,
                    it.mediaPath
                )
            )
        }
    }
}
