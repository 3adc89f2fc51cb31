/*
 * Coordinates a lesson screen's data needs and hands most of the work to other repositories.
 * Sessions, tips and pronunciation go to the session content repository, analytics to the study
 * sync repository, and part content and visit times to the part repository. Session opening passes
 * study sync callbacks so that blocked and started sessions are both recorded. Visit tracking and
 * Leitner word selection read the local database directly, and the streak checks combine app
 * settings with the statistics repository's daily goal.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.usecase.appSettingManager.AppSettingManager
import java.io.File
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Semaphore

@Singleton
class LessonRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    val appSettingManager: AppSettingManager,
    val partRepository: PartRepository,
    private val sessionContent: SessionContentRepository,
    private val studySync: StudySyncRepository,
    private val statisticsStudyRepository: StatisticsStudyRepository
) {
    companion object {
        const val UNKNOWN_PID: Long = 0L
        /**
         * One permit, shared by every instance through the companion object, so at most one caller
         * holds it at a time.
         */
        val lock = Semaphore(1)
    }

    suspend fun openSession(
        partId: Long,
        launchId: String,
        continuingPlaybackForAccount: String? = null
    ): SessionOpenResult {
        // Blocked sessions are recorded by the study sync repository, and the trailing lambda
        // records a started session with the account data, the metadata and this same launchId.
        return sessionContent.openSession(
            partId = partId,
            launchId = launchId,
            continuingPlaybackForAccount = continuingPlaybackForAccount,
            onBlocked = studySync::recordBlockedSession
        ) { accountData, metadata ->
            studySync.recordStartedSession(
                data = accountData,
                metadata = metadata,
                launchId = launchId
            )
        }
    }

    internal fun startMediacastPracticeAnalytics(
        selection: LessonSelection,
        launchId: String
    ) {
        studySync.startMediacastPracticeAnalytics(selection = selection, launchId = launchId)
    }

    internal fun closeSessionAnalytics(launchId: String) {
        studySync.closeSessionAnalytics(launchId = launchId)
    }

    suspend fun openLessonTip(lessonId: Long): SessionOpenResult {
        return sessionContent.openLessonTip(lessonId)
    }

    fun getLessonContentModel(
        id: Long
    ): Flow<LessonContentModel> {
        // Looks up content by lesson part id in the part repository.
        return partRepository.getContentByLessonPartId(id)
    }

    fun getMediaContentModel(
        pid: Long
    ): Flow<LessonContentModel> {
        // Uses the same part repository lookup as getLessonContentModel.
        return partRepository.getContentByLessonPartId(pid)
    }

    /** Marks [pid] and all of its parent parts as visited now and stores them
     * as the last visited parts. */
    fun updateAllParentsVisitTime(pid: Long): Flow<Unit> = flow {
        // Seconds since the epoch, computed once so the part and every parent get the same
        // timestamp.
        val currentTime = System.currentTimeMillis() / 1000
        // An unknown part ends the flow without emitting, so collectors receive no Unit.
        val currentPart = appDatabase.partDao().getPartById(pid) ?: return@flow
        partRepository.updatePartLastVisit(pid, currentTime)
        currentPart.parents.forEach { parentPid ->
            partRepository.updatePartLastVisit(parentPid, currentTime)
        }
        // Parents come first and pid last, so parents [3, 7] and pid 12 are stored as [3, 7, 12].
        appSettingManager.getAppSetting().generalAppSetting.lastVisitedParts = currentPart.parents + pid
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    fun getPronunciation(lexemeId: Long?, text: String, narrator: String, appFiles: File): Flow<String> =
        flow {
            emit(sessionContent.getPronunciation(lexemeId, text, narrator, appFiles))
        }.flowOn(Dispatchers.IO)

    suspend fun getSelectedLeitnerWord(
        wordId: Long,
        phraseId: Long?,
        localOnly: Boolean = false
    ): LeitnerWordModel? {
        if (!localOnly) {
            // Unless localOnly is set, the lexemes are loaded first; a wordId of zero or less and
            // a null phraseId are dropped, so wordId 0 with phraseId 9 loads only [9].
            sessionContent.loadLexemes(listOfNotNull(wordId.takeIf { it > 0L }, phraseId))
        }
        val userWordDao = appDatabase.userWordDao()
        val wordDao = appDatabase.wordDao()
        val userWord = userWordDao.getUserWord(wordId)
        // Decide whether the phrase or the word itself is shown, based on their study states
        val selectedId = if (phraseId == null || (localOnly && wordDao.getWord(phraseId) == null)) {
            wordId
        } else {
            val userPhrase = userWordDao.getUserWord(phraseId)
            // The phrase wins if the word is absent or the phrase is new. Otherwise a new word
            // wins, then a learning phrase, then a known, graduated or ignored phrase when the
            // word is not learning; for example a learning word with a known phrase yields the
            // word.
            if (wordDao.getWord(wordId) == null || isNew(userPhrase)) {
                phraseId
            } else if (isNew(userWord)) {
                wordId
            } else if (userPhrase!!.isLearning) {
                phraseId
            } else if (
                !userWord!!.isLearning &&
                (userPhrase.isKnownOrGraduated || userPhrase.isIgnored)
            ) {
                phraseId
            } else {
                wordId
            }
        }
        val userLexeme = userWordDao.getUserWord(selectedId)
        // Returns null when the chosen lexeme is missing from the word table.
        val lexeme = wordDao.getWord(selectedId) ?: return null
        // Today's date is the default study and review date for a lexeme with no user record.
        val date = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
        // A lexeme with no user record gets delay -1, easiness 2.5, skipped true and an all-zero
        // address.
        return LeitnerWordModel(
            wid = selectedId,
            delay = userLexeme?.delay ?: -1f,
            last_study_date = userLexeme?.last_study_date ?: date,
            nextReviewDate = userLexeme?.nextReviewDate ?: date,
            text = lexeme.text,
            comment = userLexeme?.comment ?: "",
            sentence = userLexeme?.sentence ?: "",
            address = userLexeme?.address ?: SentenceAddressModel(0L, 0L, 0L),
            type = lexeme.type,
            definition = lexeme.definition,
            easiness = userLexeme?.easiness ?: 2.5f,
            skipped = userLexeme?.skipped ?: true,
            translateInContext = userLexeme?.translateInContext
        )
    }

    fun isNeedToShowUserStreakPage(): Boolean {
        return appSettingManager.getAppSetting().let {
            // True only when the show flag is set and the stored show date is today.
            it.userStreakNeedToShow && it.userStreakShowedDate == DateUtilImpl.getTodayIsoDate()
        }
    }

    suspend fun awaitStreakCelebration(): Boolean {
        val todayIsoDate = DateUtilImpl.getTodayIsoDate()
        val appSetting = appSettingManager.getAppSetting()
        // Already shown today with nothing pending, so it returns false without waiting on the
        // daily goal.
        if (appSetting.userStreakShowedDate == todayIsoDate && !appSetting.userStreakNeedToShow) {
            return false
        }
        if (!statisticsStudyRepository.awaitDailyGoal(todayIsoDate)) {
            return false
        }
        // The date is checked again after the suspension so a result never carries over past
        // midnight; the settings snapshot is the one read before waiting.
        return DateUtilImpl.getTodayIsoDate() == todayIsoDate &&
            (appSetting.userStreakShowedDate != todayIsoDate || appSetting.userStreakNeedToShow)
    }
}
