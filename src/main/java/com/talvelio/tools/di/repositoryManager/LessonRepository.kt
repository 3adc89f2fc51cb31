/*
 * Loads lesson parts with their video and audio, records visit times up a part's parent chain,
 * reads words, saves pronunciation audio to a file, and chooses whether a word or its phrase is
 * shown for Leitner review. The public Flow methods are cold: their DAO and network calls run on
 * Dispatchers.IO only when collected, and each emits at most once. getLessonContentModel calls
 * partRepository to fetch from the API when the part is not stored locally. getSelectedLeitnerWord
 * compares user-word states and fills any missing user data with fixed defaults.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity
import com.talvelio.data.entities.UserWordEntity
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import io.sentry.Sentry
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Semaphore
import okhttp3.ResponseBody

class LessonRepository(private val appSettingManager: AppSettingManager, private val partRepository: PartRepository) :
    BaseRepository() {
    companion object {
        /**
         * Kept in the companion, so one single-permit semaphore is shared by every instance and at
         * most one coroutine holds it at a time.
         */
        val lock: Semaphore = Semaphore(1)
    }

    fun getLessonContentModel(id: Long): Flow<LessonContentModel> = flow {
        var part = appDatabase.partDao().getPartById(id)
        if (part == null) {
            // On a local miss the part is fetched and inserted, then video, audio and part are
            // read again; part can still be null if nothing was inserted.
            partRepository.getPartsFromApiAndInsertToDataBase(id, true)
            val video = appDatabase.partDao().getVideoByPartId(id)
            val audio = appDatabase.partDao().getAudioByPartId(id)
            part = appDatabase.partDao().getPartById(id)
            emit(LessonContentModel(video, audio, part))
        } else {
            val video = appDatabase.partDao().getVideoByPartId(id)
            val audio = appDatabase.partDao().getAudioByPartId(id)

            emit(LessonContentModel(video, audio, part))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Reads only the local database, with no API fallback, so any of the three values may be
     * missing.
     */
    fun getMediaContentModel(pid: Long): Flow<LessonContentModel> = flow {
        val audio = appDatabase.partDao().getAudioByPartId(pid)
        val video = appDatabase.partDao().getVideoByPartId(pid)
        val part = appDatabase.partDao().getPartById(pid)
        emit(LessonContentModel(video, audio, part))
    }.flowOn(Dispatchers.IO)

    fun getPartById(id: Long): Flow<PartEntity?> = flow {
        emit(appDatabase.partDao().getPartById(id))
    }.flowOn(Dispatchers.IO)

    fun updateAllParentsVisitTime(pid: Long): Flow<Unit> = flow {
        // Visit time is in whole seconds since the epoch.
        val lastVisit = System.currentTimeMillis() / 1000
        // An unknown part ends the flow without emitting, so collectors get no value.
        val entity = appDatabase.partDao().getPartById(pid) ?: return@flow
        partRepository.updatePartLastVisit(pid, lastVisit)
        for (parentId in entity.parents) partRepository.updatePartLastVisit(parentId, lastVisit)
        // Stores the parents followed by the part itself, e.g. parents [1, 4] and pid 9 give [1,
        // 4, 9].
        appSettingManager.appSetting.generalAppSetting.lastVisitedParts = entity.parents + pid
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    fun getWord(id: Long): Flow<Pair<WordEntity, UserWordEntity?>> = flow {
        // A missing word ends the flow with no emission; the user word may still be null.
        val entity = appDatabase.wordDao().getWord(id) ?: return@flow
        val userWord = appDatabase.userWordDao().getUserWord(id)
        emit(Pair(entity, userWord))
    }.flowOn(Dispatchers.IO)

    fun getPronunciation(
        pronounCode: String,
        wordText: String,
        dialect: String,
        filePath: String
    ): Flow<String?> = flow {
        val body = retrofitService.resourcesPronunciationRequest(pronounCode, wordText, dialect)
        // Emits the saved path on success, or null when saving fails.
        val saved = saveAudioFileOnStorage(body, filePath)
        emit(saved)
    }.flowOn(Dispatchers.IO)

    /**
     * Copies the body to filePath; returns the path, or null for a null body or any exception,
     * which is also reported to Sentry.
     */
    private fun saveAudioFileOnStorage(body: ResponseBody?, filePath: String): String? {
        var inputStream: InputStream? = null
        if (body != null) {
            try {
                inputStream = body.byteStream()
                FileOutputStream(filePath).use { outputStream ->
                    val buffer = ByteArray(4096)
                    while (true) {
                        // read returns -1 at end of stream, which ends the copy loop; each pass
                        // writes only the bytes actually read.
                        val read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                }
                return filePath
            } catch (e: Exception) {
                Sentry.captureException(e)
                e.printStackTrace()
                return null
            } finally {
                // The input stream is closed here, while use closes the output stream.
                inputStream?.close()
            }
        } else return null
    }

    /**
     * wid starts as wordId and switches to phraseId when the word row is missing, the phrase is
     * new, or the word is not new and either the phrase is learning or the word is not learning
     * while the phrase is known, graduated or ignored. Example: a new word with a non-new phrase
     * keeps wordId.
     */
    suspend fun getSelectedLeitnerWord(wordId: Long, phraseId: Long?): LeitnerWordModel? {
        var wid = wordId
        val wordUserEntity = appDatabase.userWordDao().getUserWord(wordId)
        if (phraseId != null) {
            val phraseEntity = appDatabase.userWordDao().getUserWord(phraseId)
            val wordForCheck = appDatabase.wordDao().getWord(wordId)
            if (wordForCheck == null) {
                wid = phraseId
            } else {
                if (phraseEntity.isNew()) {
                    // a new phrase is preferred over its word
                    wid = phraseId
                } else if (!wordUserEntity.isNew()) {
                    if (phraseEntity!!.isLearning()) {
                        // neither is new: a phrase in learning takes precedence
                        wid = phraseId
                    } else {
                        if (!wordUserEntity!!.isLearning()) {
                            if (phraseEntity.isKnownOrGraduated() || phraseEntity.isIgnored()) {
                                // word not in learning while its phrase is known, graduated or ignored
                                wid = phraseId
                            }
                        }
                    }
                }
            }

        }

        // User data is read again for the chosen id, which may differ from wordId.
        val userWord = appDatabase.userWordDao().getUserWord(wid)
        appLogManager.sendLog(
            "Lesson",
            "selected user Word id is =>selectedId = $wid, wordId=$wordId,phraseId=$phraseId"
        )
        val wordEntity = appDatabase.wordDao().getWord(wid)
        // Logs the ids and returns null when the chosen id has no word row.
        if (wordEntity == null) {
            appLogManager.sendLog(
                "Lesson",
                "Danger!! =>word is null!! for wid=$wid (wordId=$wordId,phraseId=$phraseId)"
            )
            return null
        }
        val todayDate = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
        // Missing user data falls back to delay -1, today's ISO date for both dates, easiness 2.5,
        // address (0, 0, 0), empty comment and sentence, and skipped true.
        return LeitnerWordModel(
            wid,
            userWord?.delay ?: -1f,
            userWord?.last_study_date ?: todayDate,
            userWord?.nextReviewDate ?: todayDate,
            wordEntity.text,
            userWord?.comment ?: "",
            userWord?.sentence ?: "",
            userWord?.easiness ?: 2.5f,
            userWord?.address ?: SentenceAddressModel(0, 0, 0),
            wordEntity.definition,
            wordEntity.type,
            userWord?.skipped ?: true,
        )
    }

    /**
     * A null flag counts as false; the page is shown only when the flag is true and the stored
     * date equals today.
     */
    fun isNeedToShowUserStreakPage() = appSettingManager.appSetting.userStreakNeedToShow == true &&
            appSettingManager.appSetting.userStreakShowedDate == DateUtilImpl.todayIsoDate
}
