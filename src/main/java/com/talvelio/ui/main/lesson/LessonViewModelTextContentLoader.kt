/*
 * Turns a cached transcript file into the reader state held by a LessonViewModel. It checks that
 * usable timing exists, appends word ids to the caller's list, derives a style per word from
 * stored user words, then builds the text models, timing milestones and annotated text. An
 * unusable transcript leads either to an offline-unavailable state or to an error carrying a
 * re-download block. Required words are requested only after the text stage ends, and only when
 * not limited to local files.
 */
package com.talvelio.ui.main.lesson

import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.enums.WordBackgroundEnum
import com.talvelio.data.enums.WordUnderlineEnum
import com.talvelio.data.models.WordStyleModel
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.data.source.local.entities.UserWordEntity
import com.talvelio.data.source.remote.responses.LessonContentResponse
import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator
import com.talvelio.tools.extensionFunctions.isNotNew
import com.talvelio.tools.utils.DataMapper
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * Parses the cached lesson transcript from `jsonFile`, collects its word/phrase ids,
 * applies the user's saved word states, updates part duration, populates the
 * annotated transcript used by the reader UI and requests the required words.
 */
internal suspend fun LessonViewModel.loadLessonTextContent(
        jsonFile: File,
        partID: Long,
        textURL: String,
        widList: ArrayList<Long>
) {
        val gson = Gson()
        // Any read or parse exception is printed and becomes null, so the content below is empty
        // and the transcript counts as having no timed sentences.
        val baseResponse = try {
                jsonFile.bufferedReader().use {
                        gson.fromJson(it.readText(), LessonContentResponse::class.java)
                }
        } catch (e: Exception) {
                e.printStackTrace()
                null
        }
        val content = baseResponse?.content.orEmpty()
        // A sentence counts only with a non-negative start and an end strictly after it; e.g.
        // start 0 and end 0 fails, while start 0 and end 1200 passes.
        val hasUsableTimedSentence = content.any {
                val sentence = it.sentence
                sentence != null && sentence.startTimeMillis >= 0.0 &&
                        sentence.endTimeMillis > sentence.startTimeMillis
        }
        if (!hasUsableTimedSentence) {
                // In local-files-only mode there is nothing to download again, so the session is
                // marked unavailable instead of raising an error.
                if (useLocalFilesOnly) {
                        _sessionAccess.value = SessionOpenResult.OfflineUnavailable
                        return
                }
                // The block passed here deletes the cached content for this part and text URL and
                // restarts loading from the text download stage.
                handleError(
                        throwable = IllegalStateException("The downloaded transcript has no timed sentences."),
                        subject = " lesson transcript",
                        messageId = R.string.invalid_transcript
                ) {
                        fileUtil.deleteContent(partID, textURL)
                        reloadJsonLessonFile(LessonStageOrchestrator.LessonStage.DOWNLOAD_TEXT)
                }
                return
        }
        baseResponse?.apply {
                content.forEach {
                        // A transcript item with a word adds just that id; otherwise it adds its
                        // phrase id plus the id of each word inside the phrase. Duplicates are
                        // kept in the caller's list.
                        it.sentence?.transcript?.forEach { transcriptModel ->
                                transcriptModel.word?.let { word ->
                                        widList.add(word.wid)
                                } ?: transcriptModel.phrase?.let { phrase ->
                                        widList.add(phrase.wid)
                                        phrase.content.forEach { phraseModel ->
                                                phraseModel.word?.let { phraseWord ->
                                                        widList.add(phraseWord.wid)
                                                }
                                        }
                                }
                        }
                }
        }
        // Duration is the latest sentence end rounded up; e.g. ends of 900.0 and 12345.4 store
        // 12346. Non-finite or non-positive values skip the update.
        baseResponse?.content?.mapNotNull { it.sentence?.endTimeMillis }?.maxOrNull()?.let { endMillis ->
                if (endMillis.isFinite() && endMillis > 0.0) {
                        partRepository.updateDuration(
                                partID,
                                textURL,
                                ceil(endMillis).toInt()
                        )
                }
        }
        // Load the user's saved state for each word id
        val userWordMap: Map<Long, UserWordEntity?> =
            appDatabase.userWordDao().getWords(widList.toSet().toList())
        // Rebuild the word style map from the user's word states
        commonStateModel.wordsStyleMap.clear()
        // Duplicate ids rewrite the same entry with the same style. A due review keeps the KNOWN
        // background with the review underline; a commented word gets the learning background only
        // if it is learning; an ignored word is grayed.
        widList.forEach { word ->
            val userWord = userWordMap[word]
            var background = WordBackgroundEnum.KNOWN
            var underline = WordUnderlineEnum.NONE
            if (userWord.isNotNew()) {
                if (userWord!!.isTimeToReview()) {
                    underline = WordUnderlineEnum.TIME_TO_REVIEW
                } else if (!userWord.comment.isNullOrBlank()) {
                    underline = WordUnderlineEnum.HAS_COMMENT
                    if (userWord.isLearning) background = WordBackgroundEnum.IS_LEARNING
                } else if (userWord.isIgnored) {
                    background = WordBackgroundEnum.IGNORE
                    underline = WordUnderlineEnum.GRAY_LINE
                } else {
                    background = if (userWord.isLearning) WordBackgroundEnum.IS_LEARNING
                                 else WordBackgroundEnum.GRADUATED
                }
            } else {
                // Words that fail the not-new check show as unseen but are still underlined when
                // they have a non-blank comment.
                background = WordBackgroundEnum.UNSEEN
                if (!userWord?.comment.isNullOrBlank()) underline = WordUnderlineEnum.HAS_COMMENT
            }
            commonStateModel.wordsStyleMap[word] = WordStyleModel(background, underline)
        }
        // Map transcript with the populated style map
        lessonTextContentModelList = baseResponse?.content?.map { with(DataMapper) { it.toModel(commonStateModel.wordsStyleMap) } } ?: mutableListOf()
        // Each sentence contributes its start and then its end, so sentences 0 to 1500 and 1500 to
        // 3200 give 0, 1500, 1500, 3200.
        lessonTextContentModelList
            .mapNotNull { lessonTextContentModelItem -> lessonTextContentModelItem.sentence?.let {
                listOf(it.startTimeMillis.toFloat(), it.endTimeMillis.toFloat())
            }}
            .flatten()
            .let { mileStoneSeconds = it }
        // Records the list positions of sentence entries; entries sentence, non-sentence, sentence
        // give 0 and 2.
        lessonTextContentModelList
            .mapIndexedNotNull { index, model ->
                if (model.sentence != null) index else null
            }
            .let { sentenceMileStoneIndices = it }
        convertTextContentModelToAnnotatedModel(lessonTextContentModelList)
        updateBlueWordCount()
        // The text stage ends only after the models, milestones and annotated text are all set.
        lessonOrchestrator.endStage(LessonStageOrchestrator.LessonStage.INITIALISE_TEXT)

        if (useLocalFilesOnly) return
        // Request errors go to the shared error handler instead of propagating; collect only runs
        // the flow and discards its values.
        appRepository.getRequiredWordsRequest(partID, widList)
                .catch { error ->
                        handleError(error, subject = " lesson vocabulary")
                }
                .collect()
}
