/*
 * Turns each lesson content item into a sample row for a Leitner word and appends it to a shared
 * list. For every item it sets the word's licence and sentence media, preferring video over audio.
 * When the item has neither, it loads the contents of the word's own lesson part through
 * GetSamplesMediaCollector, which may replace the part and the media. Failures other than
 * cancellation are logged and that item is skipped.
 */
package com.talvelio.data.repository

import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class GetSamplesCollector(
    private val leitnerWord: LeitnerWordModel,
    private val repository: LeitnerRepository,
    private val samples: MutableList<SampleRow>
) : FlowCollector<LessonContentModel> {
    override suspend fun emit(value: LessonContentModel) {
        try {
            // The part is held in a Ref so GetSamplesMediaCollector can swap in the part it loads,
            // and the thumbnail below then uses that replacement.
            val part = Ref.ObjectRef<PartEntity>()
            part.element = value.part
            val video = value.videoContentEntity
            val audio = value.audioContentEntity
            leitnerWord.partLicence = value.part?.licenses

            //Does it have a word video file? Play the video file, otherwise play the audio file
            if (video != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    video.size, video.path, type = FileUtil.FileType.VIDEO
                )
            } else if (audio != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    audio.size, audio.path, type = FileUtil.FileType.AUDIO
                )
            } else {
                repository.partRepository.getContentByLessonPartId(leitnerWord.address.pid)
                    .collect(
                        GetSamplesMediaCollector(leitnerWord, part, repository)
                    )
            }


            // Only words with a positive part id and a non-blank sentence yield a sample; with no
            // wide thumbnail, an empty URL is passed.
            if (leitnerWord.address.pid > 0 && leitnerWord.sentence.isNotBlank()) {
                DataMapper.mapLeitnerWordModelToSampleRow(
                    leitnerWord,
                    part.element?.thumbnailUrlModel?.wide ?: ""
                ).also {
                    samples.add(it)
                }
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            ZLog.w("Could not load the lesson sample", ex)
        }
    }
}
