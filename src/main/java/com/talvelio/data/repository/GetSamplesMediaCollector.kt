/*
 * Fills a Leitner word's sentence media from its lesson part contents when the sample item had
 * none. Each emitted item overwrites the shared part reference and the licence. It then picks
 * audio or video according to the player preference: audio first when audio is preferred, video
 * first otherwise. If neither exists, the word's earlier media is left unchanged.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class GetSamplesMediaCollector(
    private val leitnerWord: LeitnerWordModel,
    private val partRef: Ref.ObjectRef<PartEntity>,
    private val repository: LeitnerRepository
) : FlowCollector<LessonContentModel> {
    override suspend fun emit(value: LessonContentModel) {
        // Writes into the Ref owned by GetSamplesCollector, which reads the part's thumbnail after
        // collection; a null part clears it.
        partRef.element = value.part
        leitnerWord.partLicence = value.part?.licenses
        val audio = value.audioContentEntity
        val video = value.videoContentEntity

        //Does it have a word audio file? Play the audio file if it does not have it, play the video file
        if (repository.appSettingManager.getAppSetting().playerAppSetting.playerPreferred.state == PlayerPreferred.AUDIO.state) {
            if (audio != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    audio.size, audio.path, type = FileUtil.FileType.AUDIO
                )
            } else if (video != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    video.size, video.path, type = FileUtil.FileType.VIDEO
                )
            }
        } else {
            //does it has video? Play the video file, otherwise play the audio file
            if (video != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    video.size, video.path, type = FileUtil.FileType.VIDEO
                )
            } else if (audio != null) {
                leitnerWord.sentenceMediaContent = MediaContentModel(
                    audio.size, audio.path, type = FileUtil.FileType.AUDIO
                )
            }
        }
    }
}
