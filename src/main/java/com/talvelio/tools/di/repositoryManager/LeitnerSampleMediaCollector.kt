/*
 * Handles each lesson content value for a word's part. It copies the part's licence onto the word,
 * publishes the part through the shared Ref, and picks the sentence media by the player
 * preference. An audio preference tries audio first, then video. Any other preference tries video
 * first, then audio. When neither media is present, sentenceMediaContent keeps whatever value it
 * already had.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.tools.di.appSettingManager.PlayerPreferred
import com.talvelio.tools.utils.fileUtil.FileUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Collects one sample part's media and resolves media content. */
internal class LeitnerSampleMediaCollector(
    private val leitnerWord: LeitnerWordModel,
    private val partRef: Ref.ObjectRef<PartEntity?>,
    private val repository: LeitnerRepository,
) : FlowCollector<LessonContentModel> {

    override suspend fun emit(value: LessonContentModel) {
        // Carry the part's licence onto the word.
        leitnerWord.partLicence = value.part?.licenses
        // The caller reads this Ref after collection to build the thumbnail path, so it is set
        // even when no media is found.
        partRef.element = value.part

        val playerSetting =
            repository.appSettingManager.appSetting.playerAppSetting.playerPreferred
        if (playerSetting.state ==
            PlayerPreferred.AUDIO.state
        ) {
            // User prefers audio: use audio, fall back to video.
            if (value.audioContentEntity != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = value.audioContentEntity.size,
                    path = value.audioContentEntity.path,
                    type = FileUtil.FileType.AUDIO,
                )
            } else if (value.videoContentEntity != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = value.videoContentEntity.size,
                    path = value.videoContentEntity.path,
                    type = FileUtil.FileType.VIDEO,
                )
            }
        } else {
            // Any preference state other than AUDIO's falls into this video-first branch.
            if (value.videoContentEntity != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = value.videoContentEntity.size,
                    path = value.videoContentEntity.path,
                    type = FileUtil.FileType.VIDEO,
                )
            } else if (value.audioContentEntity != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    size = value.audioContentEntity.size,
                    path = value.audioContentEntity.path,
                    type = FileUtil.FileType.AUDIO,
                )
            }
        }
    }
}
