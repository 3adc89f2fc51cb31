/*
 * Builds the sample list for one Leitner word each time a lesson content value arrives, and emits
 * that list downstream. The word's sentence media is taken from the value's video or audio. When
 * the value has neither, the part's content is collected through LeitnerSampleMediaCollector,
 * which shares a Ref to the part so the thumbnail can be read afterward. The word's own sentence
 * row is added first and server samples are appended after it. A failure in either stage is logged
 * and does not stop the next stage. The passed-in samples list is never cleared, so rows pile up
 * across emits.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.R
import com.talvelio.data.entities.PartEntity
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.leitner.sample.SampleAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

/**
 * Collects samples for a word: its own sentence (from its part) plus
 * any additional samples from the server. Errors degrade gracefully per-source.
 */
internal class LeitnerSampleCollector(
    private val leitnerWord: LeitnerWordModel,
    private val repository: LeitnerRepository,
    private val samples: MutableList<SampleRow>,
    private val collector: FlowCollector<List<SampleRow>>,
) : FlowCollector<LessonContentModel> {

    override suspend fun emit(value: LessonContentModel) {
        // The Ref lets LeitnerSampleMediaCollector replace the part, so the thumbnail lookup below
        // sees the part it loaded.
        val part = Ref.ObjectRef<PartEntity?>().apply {
            element = value.part
        }
        leitnerWord.partLicence = value.part?.licenses

        // 1) Include the word's own sentence.
        try {
            val video = value.videoContentEntity
            val audio = value.audioContentEntity
            // Content is fetched by pid only when both media are missing; when both are present,
            // video wins.
            if (video == null && audio == null) {
                repository.partRepository.getContentByLessonPartId(leitnerWord.address.pid)
                    .collect(LeitnerSampleMediaCollector(leitnerWord, part, repository))
            } else if (video != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = video.size,
                    path = video.path,
                    type = FileUtil.FileType.VIDEO,
                )
            } else if (audio != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = audio.size,
                    path = audio.path,
                    type = FileUtil.FileType.AUDIO,
                )
            }

            try {
                ZLog.i("pid: ${leitnerWord.address.pid}", tag = "pppppppppp")
                // The word's own row is added only for a positive pid and a non-blank sentence.
                // With pid 0, only server samples remain.
                if (leitnerWord.address.pid > 0L && leitnerWord.sentence.isNotBlank()) {
                    ZLog.i("part: ${part.element}", tag = "pppppppppp")
                    // Falls back to an empty path when the part or its wide thumbnail is missing.
                    val thumbnailPath = part.element?.thumbnailUrlModel?.wide ?: ""
                    ZLog.i("thumbnailPath: $thumbnailPath", tag = "pppppppppp")
                    val sampleRow =
                        DataMapper.mapLeitnerWordModelToSampleRow(leitnerWord, thumbnailPath)
                    samples.add(sampleRow)
                }
            } catch (e: Exception) {
                reportPartError(e)
            }
        } catch (e: Exception) {
            reportPartError(e)
        }

        // 2) Load the other samples from the server (best-effort).
        try {
            // Only the first list from the samples flow is used; if the flow ends with nothing,
            // nothing is added.
            repository.getSamples(leitnerWord.wid).firstOrNull()?.let { samples.addAll(it) }
        } catch (e: Exception) {
            reportServerError(e)
        }

        // 3) Never emit an empty list.
        if (samples.isEmpty()) {
            // The placeholder gets a random id drawn from 0..Long.MAX_VALUE.
            samples.add(
                SampleAdapter.ErrorSampleRow(
                    id = (0..Long.MAX_VALUE).random(),
                    text = null,
                    errorResId = R.string.no_sample,
                    emptyResId = R.drawable.ic_no_sample,
                )
            )
        }

        // The shared samples list itself is emitted, including any rows from earlier emits.
        collector.emit(samples)
    }

    /**
     * Logs locally and through appLogManager with pid and wid. It adds no row, so a failed own
     * sentence leaves the list to the server step.
     */
    private fun reportPartError(e: Exception) {
        ZLog.i("error in adding sample of part -> $e", tag = "p2esdads")
        repository.appLogManager.sendLog(
            "handle error",
            "error in adding sample of part(pid=${leitnerWord.address.pid}) for wid=${leitnerWord.wid} -> $e"
        )
    }

    private fun reportServerError(e: Exception) {
        ZLog.i("error in adding server samples-> $e", tag = "p2esdads")
        val sampleRowError = repository.getSampleRowError(e, false)
        // If an error row is already present, the new one is dropped, but the log below is still
        // sent.
        if (samples.filterIsInstance<SampleAdapter.ErrorSampleRow>().isEmpty()) {
            // Add the error row only if none is present yet.
            samples.add(sampleRowError)
        }
        repository.appLogManager.sendLog(
            "handle error",
            "error in adding server samples for wid=${leitnerWord.wid}-> $e"
        )
    }
}
