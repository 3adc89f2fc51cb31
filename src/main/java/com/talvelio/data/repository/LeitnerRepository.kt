/*
 * Manages the user's spaced-repetition vocabulary. It reads words from the Room database grouped
 * by review state, and moves words between new, learning, known, ignored and graduated states. It
 * also turns review answers into easiness, delay and XP, and assembles example sentences for a
 * word. Database writes made here go through writeVocabulary, which runs the change in a Room
 * transaction passed to the study sync repository, so a state change and its sync handling travel
 * together. Review dates are Long date values from DateUtilImpl, and the learning scopes are split
 * using today and a date LONG_TERM_MEMORY_DAY days ahead. Most public reads and writes return cold
 * flows switched to Dispatchers.IO, so nothing runs until a caller collects them.
 */
package com.talvelio.data.repository

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.room.withTransaction
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.SamplePlayingStateEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.interfaces.CommonSampleRow
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.DualLanguageTextModel
import com.talvelio.data.models.ErrorSampleRow
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LeitnerWordsCountModel
import com.talvelio.data.models.LessonContentModel
import com.talvelio.data.models.MediaContentModel
import com.talvelio.data.models.QuoteSampleRow
import com.talvelio.data.models.SampleModel
import com.talvelio.data.models.SearchWordModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.models.toUserWordEntity
import com.talvelio.data.models.toWordEntity
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.data.source.local.entities.experienceDate
import com.talvelio.data.source.remote.api.LexemeCustomExample
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.appAnalyticsManager.WordAction
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import java.util.Calendar
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

/**
 *  A repository class that manages operations related to Leitner.
 *
 * */
@Singleton
class LeitnerRepository @Inject constructor(
    val appDatabase: AppDatabase,
    val statisticsStudyRepository: StatisticsStudyRepository,
    val accountManager: AccountManager,
    val appSettingManager: AppSettingManager,
    val appRepository: AppRepository,
    val partRepository: PartRepository,
    val lessonRepository: LessonRepository,
    val appAnalyticsManager: AppAnalyticsManager,
    val authenticationRepository: AuthenticationRepository,
    private val sessionContent: SessionContentRepository,
    internal val studySync: StudySyncRepository,
) {
    /**
     * REWARD_SCORE and SCORE_THRESHOLD shape the XP of one review answer in submitAnswerQuality.
     * LONG_TERM_MEMORY_DAY is the day offset used to split short-term from long-term learning
     * scopes. MAXIMUM_SEARCH_RESULTS caps only the ALL search. The three easiness values seed and
     * bound the factor that getWordEasiness adjusts.
     */
    companion object {
        private const val REWARD_SCORE: Float = 0.5f
        private const val SCORE_THRESHOLD = 0.5f
        const val LONG_TERM_MEMORY_DAY: Int = 25
        const val MAXIMUM_SEARCH_RESULTS: Int = 500
        const val MINIMUM_EASINESS: Float = 1.3f
        const val DEFAULT_EASINESS: Float = 2.5f
        const val MAXIMUM_EASINESS: Float = 4f
    }

    /**
     * A background scope for review sync jobs, independent of the caller.
     */
    private val reviewSyncScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** @see LexemeExamplesSync */
    private val lexemeExamples by lazy { LexemeExamplesSync(appDatabase) }

    /**
     * Delegates to the session content repository; a null partId is passed through as is.
     */
    suspend fun leitnerAccess(partId: Long? = null): LeitnerAccess =
        sessionContent.leitnerAccess(partId)

    suspend fun unlockLeitnerWithEnergy(partId: Long?): LeitnerEnergyUnlock =
        sessionContent.unlockLeitnerWithEnergy(partId)

    /**
     * Returns the full, unpaged list for one learning scope. The date bounds are computed at call
     * time, so a word can move from one scope to another as days pass without any write.
     */
    suspend fun getLeitnerWords(leitnerWordStateEnum: SearchWordScopeEnum): List<LeitnerWordModel> =
        when (leitnerWordStateEnum) {
            SearchWordScopeEnum.ALL_LEARNING -> appDatabase.userWordDao().getAllLearningWords()

            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> {
                val today = DateUtilImpl.getTodayIsoDate()
                appDatabase.userWordDao().getLearningNeedToReviewWordsOrderedByLearning(today = today)
            }

            // Short-term memory is queried with both today and the date LONG_TERM_MEMORY_DAY (25)
            // days ahead, while long-term memory below only gets the forward date.
            SearchWordScopeEnum.LEARNING_SHORT_TERM_MEMORY -> {
                val forwardTodayDaysCount =
                    DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)
                val TodayDays = DateUtilImpl.getTodayIsoDate()
                appDatabase.userWordDao()
                    .getLearningShortMemoryWordsOrderedByLearning(
                        forwardDate = forwardTodayDaysCount,
                        today = TodayDays
                    )
            }

            SearchWordScopeEnum.LEARNING_LONG_TERM_MEMORY -> {
                val fowardTodayDaysCount = DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)
                appDatabase.userWordDao()
                    .getLearningLongMemoryWordsOrderedByLearning(forwardDate = fowardTodayDaysCount)
            }

            else -> throw NotImplementedError("An operation is not implemented: this scope is not match with this function")
        }

    /**
     * Retrieves a flow of [LeitnerDataModel] containing all words for today and needing to be reviewed.
     */
    fun getAllTodayLeitnerWords(partId: Long?): Flow<LeitnerDataModel> {
        // Flags the word for review when it is learning and its review date has arrived, storing
        // the flag in needToBeReviewed as a side effect. The word is kept if it needs review or
        // was already studied today, so words answered earlier today stay in the session list.
        fun LeitnerWordModel.markLearningIfNeedToReview(today: Long): Boolean {
            val shouldReview = (isLearning() && nextReviewDate <= today).also {
                needToBeReviewed.value = it
            }
            return shouldReview || last_study_date == today
        }

        return flow {
            val today = DateUtilImpl.getTodayIsoDate()
            var words = appDatabase.userWordDao().getLearningOrGraduateWords()
            // When a part is given, only words whose IDs the part lists survive. If the part is
            // not found, the comparison with true fails for every word and the list ends up empty.
            if (partId != null) {
                val part = appDatabase.partDao().getPartById(partId)
                words = words.filter { part?.partWordIds?.contains(it.wid) == true }
            }
            // The marker runs on every word, so needToBeReviewed is also set, to false, on the
            // words that are dropped.
            val wordModels = words.filter { it.markLearningIfNeedToReview(today) }

            // A single snapshot is emitted; later database changes do not emit again, so callers
            // must collect anew to refresh.
            emit(LeitnerDataModel(wordModels.toMutableStateList()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Retrieves a paginated list of words based on the specified scope and sorting.
     *
     * @param offset The starting index for pagination.
     * @param limit The maximum number of items to retrieve.
     * @param scope The scope to filter words by.
     * @param sortBy The sorting criteria for the words.
     * @return A list of [LeitnerWordModel] matching the specified criteria.
     */
    suspend fun getLeitnerWordsWithPagination(
        offset: Int,
        limit: Int,
        scope: SearchWordScopeEnum,
        sortBy: SortByWordLeitnerEnum,
    ): List<LeitnerWordModel> {
        // Each scope and sort order maps to its own DAO query, and offset and limit are applied in
        // the database.
        val userWordDao = appDatabase.userWordDao()
        // Both date bounds are computed up front for every call, though the GRADUATE and
        // USER_WORDS queries use neither.
        val forwardDaysCount = DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)
        val todayDays = DateUtilImpl.getTodayIsoDate()
        // The filter dropping texts that start with '#' runs after the DAO has applied offset and
        // limit, so a page can hold fewer than limit words even when more rows exist.
        return when (scope) {
            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> when (sortBy) {
                SortByWordLeitnerEnum.ALPHANUMERIC -> {
                    userWordDao.getLearningNeedToReviewWordsOrderedByAlphabetic(
                        offset,
                        limit,
                        today = todayDays
                    )
                }

                SortByWordLeitnerEnum.LAST_UPDATED -> {
                    userWordDao.getLearningNeedToReviewWordsOrderedByLastUpdate(
                        offset,
                        limit,
                        today = todayDays
                    )
                }

                SortByWordLeitnerEnum.LEARNING -> {
                    userWordDao.getLearningNeedToReviewWordsOrderedByLearning(
                        offset,
                        limit,
                        today = todayDays
                    )
                }

                SortByWordLeitnerEnum.REMOVE -> throw NotImplementedError()
            }

            SearchWordScopeEnum.LEARNING_SHORT_TERM_MEMORY -> when (sortBy) {
                SortByWordLeitnerEnum.ALPHANUMERIC -> {
                    userWordDao.getLearningShortMemoryWordsOrderedByAlphabetic(
                        offset,
                        limit,
                        todayDays,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.LAST_UPDATED -> {
                    userWordDao.getLearningShortMemoryWordsOrderedByLastUpdate(
                        offset,
                        limit,
                        todayDays,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.LEARNING -> {
                    userWordDao.getLearningShortMemoryWordsOrderedByLearning(
                        offset,
                        limit,
                        todayDays,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.REMOVE -> throw NotImplementedError()
            }

            SearchWordScopeEnum.LEARNING_LONG_TERM_MEMORY -> when (sortBy) {
                SortByWordLeitnerEnum.ALPHANUMERIC -> {
                    userWordDao.getLearningLongMemoryWordsOrderedByAlphabetic(
                        offset,
                        limit,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.LAST_UPDATED -> {
                    userWordDao.getLearningLongMemoryWordsOrderedByLastUpdate(
                        offset,
                        limit,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.LEARNING -> {
                    userWordDao.getLearningLongMemoryWordsOrderedByLearning(
                        offset,
                        limit,
                        forwardDate = forwardDaysCount
                    )
                }

                SortByWordLeitnerEnum.REMOVE -> throw NotImplementedError()
            }

            SearchWordScopeEnum.ALL_LEARNING -> throw NotImplementedError()
            SearchWordScopeEnum.GRADUATE -> {
                when (sortBy) {
                    SortByWordLeitnerEnum.ALPHANUMERIC -> {
                        userWordDao.getGraduatedWordsOrderedByAlphabetic(offset, limit)
                    }

                    SortByWordLeitnerEnum.LAST_UPDATED -> {
                        userWordDao.getGraduatedWordsOrderedByLastUpdate(offset, limit)
                    }

                    SortByWordLeitnerEnum.LEARNING -> {
                        userWordDao.getGraduatedWordsOrderedByLearning(offset, limit)
                    }

                    SortByWordLeitnerEnum.REMOVE -> throw NotImplementedError()
                }
            }

            SearchWordScopeEnum.ALL -> throw NotImplementedError("An operation is not implemented: do not call All scope here in Leitner, use USER_WORDS instead, ALL means include(ignore,new words, etc..)")

            SearchWordScopeEnum.USER_WORDS -> {
                when (sortBy) {
                    SortByWordLeitnerEnum.ALPHANUMERIC -> {
                        userWordDao.getAllLeitnerWordsOrderedByAlphabetic(offset, limit)
                    }

                    SortByWordLeitnerEnum.LAST_UPDATED -> {
                        userWordDao.getAllLeitnerWordsOrderedByLastUpdate(offset, limit)
                    }

                    SortByWordLeitnerEnum.LEARNING -> {
                        userWordDao.getAllLeitnerWordsOrderedByLearning(offset, limit)
                    }

                    SortByWordLeitnerEnum.REMOVE -> throw NotImplementedError()
                }
            }
        }.filter { !it.text.startsWith("#") }
    }

    /**
     * Returns the remaining days until the word needs to review.
     */
    private suspend fun getRemainDaysCountToReview(word: LeitnerWordModel): Int {
        val today = Calendar.getInstance()
        val todayIsoDate = DateUtilImpl.calendarToIsoDate(today)
        val reviewDate = DateUtilImpl.longDateToCalendar(word.nextReviewDate)
        return if (word.nextReviewDate > todayIsoDate) {
            val remainDays = DateUtilImpl.getDaysDistance(reviewDate, today)
            remainDays
        } else {
            0
        }
    }

    /**
     * Retrieves the count of today reviewed words.
     */
    suspend fun getTodayReviewedWordsCount(): Int {
        return appDatabase.userWordDao().getTodayReviewedWordsCount()
    }


    /**
     * Builds a fresh Leitner model for the word, or null when there is no word.
     */
    fun WordEntity?.getBaseLeitnerWord(skipped: Boolean): LeitnerWordModel? =
        this?.let { word ->
            val today = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
            // The fresh model has delay -1 and a next review date computed from -1. It also has a
            // zero address (pid 0, so getSamples does not treat it as a lesson sample), an empty
            // comment and sentence, and DEFAULT_EASINESS 2.5. The skipped flag comes from the
            // caller.
            LeitnerWordModel(
                wid = word.id,
                delay = -1f,
                last_study_date = today,
                nextReviewDate = Utils.computeNextReviewDate(today, -1f),
                address = SentenceAddressModel(0L, 0L, 0L),
                text = word.text,
                comment = "",
                sentence = "",
                type = word.type,
                definition = word.definition,
                skipped = skipped,
                easiness = DEFAULT_EASINESS
            )
        }

    /**
     * Runs saveUserWordAndStatistics inside writeVocabulary, so the read of the old row and the
     * insert share one transaction and the change is handed to study sync.
     */
    suspend fun updateOrCreateUserWordAndStatistics(
        newUserWord: LeitnerWordModel,
        answerQuality: Int? = null,
        enterFromEnum: EnterFromEnum,
    ) {
        writeVocabulary {
            saveUserWordAndStatistics(newUserWord, answerQuality, enterFromEnum)
        }
    }

    private suspend fun saveUserWordAndStatistics(
        newUserWord: LeitnerWordModel,
        answerQuality: Int?,
        enterFromEnum: EnterFromEnum,
    ) {
        val dao = appDatabase.userWordDao()
        // The previous row is read before the insert, both to name the transition in analytics and
        // to keep its stored context translation.
        val oldWord = dao.getUserWord(newUserWord.wid)
        // Changes entered from TEST send no analytics. Otherwise the action reads 'New to <state>'
        // when there was no stored row.
        if (enterFromEnum != EnterFromEnum.TEST) {
            appAnalyticsManager.wordActionEvent(
                wordText = newUserWord.text,
                address = enterFromEnum.analyticsName,
                answer_quality = answerQuality,
                action = "${oldWord?.getAnalyticsState() ?: "New"} to ${newUserWord.analyticsState}"
            )
        }
        val userWord = newUserWord.toUserWordEntity()
        // Learning and ignored words are treated alike here: both may keep a context translation
        // and record a lesson example.
        val contextActivelyLearned = userWord.isLearning || userWord.isIgnored
        val storedContextTranslation = oldWord?.translateInContext ?: userWord.translateInContext
        // For a learning word whose context translations are fa-IR 'a', fa 'a' and en 'b', only
        // 'a' is kept, once. Two different Persian texts are joined with the Arabic comma. A new
        // word always stores null, dropping any earlier translation.
        val inheritedContextTranslation = when {
            userWord.isNew() -> null
            // Persian context translations of the word, falling back to the stored one.
            contextActivelyLearned -> newUserWord.contextTranslations
                .filter { it.language?.substringBefore('-').equals("fa", ignoreCase = true) }
                .mapNotNull { it.text?.takeIf(String::isNotBlank) }
                .distinct()
                .joinToString("، ")
                .takeIf(String::isNotBlank)
                ?: storedContextTranslation
            else -> storedContextTranslation
        }
        dao.insert(
            userWord.copy(
                translateInContext = inheritedContextTranslation
            )
        )

        // The account is read after the insert, so a missing account only skips the example below
        // and never the word itself.
        val user = accountManager.getAccount()
        val mediacastId = newUserWord.contextMediacastId
        // The custom example is saved only for a learning or ignored word reached from a LESSON,
        // with a signed-in account and a known mediacast ID. Every other case ends once the word
        // is stored.
        if (!contextActivelyLearned ||
            enterFromEnum != EnterFromEnum.LESSON ||
            user == null ||
            mediacastId == null
        ) return
        // The example keeps the sentence and its millisecond segment, so getSamples can later show
        // it as a saved quote for the same account.
        lexemeExamples.save(
            accountId = user.uid,
            example = LexemeCustomExample(
                lexemeId = userWord.wid,
                mediacastId = mediacastId,
                sentence = userWord.sentence,
                startMillis = userWord.address.startPositionMillis,
                endMillis = userWord.address.endPositionMillis
            )
        )
    }

    /**
     * Bulk move of learning words to known. The analytics event carries only the word count as
     * text and is sent inside the same write block. Unit is emitted after the block returns.
     */
    fun updateWordsFromIsLearningToKnown(newUserWords: List<LeitnerWordModel>) =
        flow {
            writeVocabulary {
                appAnalyticsManager.removeLeitnerWordsActionEvent(newUserWords.size.toString())

                appDatabase.userWordDao().insertAll(newUserWords.map { newUserWord -> newUserWord.toKnown().toUserWordEntity() })
            }
            emit(Unit)
        }.flowOn(Dispatchers.IO)


    /**
     * Same as the known variant, but each word goes through toIgnore with its default arguments.
     */
    fun updateWordsFromIsLearningToIgnore(newUserWords: List<LeitnerWordModel>) =
        flow {
            writeVocabulary {
                appAnalyticsManager.removeLeitnerWordsActionEvent(newUserWords.size.toString())

                appDatabase.userWordDao().insertAll(newUserWords.map { newUserWord -> newUserWord.toIgnore().toUserWordEntity() })
            }
            emit(Unit)
        }.flowOn(Dispatchers.IO)

    /**
     * Marks the still-new words among the given lesson word IDs as known and returns their IDs.
     */
    suspend fun markNewLessonWordsKnown(wordIds: List<Long>): List<Long> {
        // The account is read once, so the same uid goes to writeVocabulary and to the analytics
        // that follow it.
        val userId = accountManager.getAccount()?.uid
        return writeVocabulary(userId) {
            val userWordDao = appDatabase.userWordDao()
            // IDs are deduplicated before the query. getNewWords with includeUnstarted picks the
            // candidates, and the word table is then read in one batch for their comments.
            val candidates = userWordDao.getNewWords(wordIds.distinct(), includeUnstarted = true)
            val wordsById = userWordDao.getWords(candidates.map(WordEntity::id))
            // Each candidate gets a fresh base model marked skipped, carries its word comment or
            // an empty one, and is converted to known.
            val changes = candidates.mapNotNull { oldWord ->
                oldWord.getBaseLeitnerWord(skipped = true)
                    ?.copy(comment = wordsById[oldWord.id]?.comment.orEmpty())
                    ?.toKnown()
            }
            userWordDao.insertAll(changes.map(LeitnerWordModel::toUserWordEntity))
            // Analytics are sent only after writeVocabulary returns and only when there is an
            // account, with one 'new to already_known' event per changed word. The result is the
            // IDs of the words that changed, which can be fewer than the input.
            changes
        }.also { changes ->
            userId?.let { uid ->
                changes.forEach { change ->
                    appAnalyticsManager.trackWordAction(
                        change.text,
                        "session_related_lexemes",
                        WordAction("new to already_known"),
                        "automated",
                        expectedAccountId = uid
                    )
                }
            }
        }.map(LeitnerWordModel::wid)
    }

    /**
     * Moves a question's lexeme into or out of Leitner study.
     *
     * A new word starts learning; a learning word leaves study only while its delay is still zero.
     * Returns whether the word is learning afterwards.
     */
    internal suspend fun setQuestionLexemeLearning(
        accountUid: String?,
        lexemeId: Long,
        learning: Boolean,
    ): Boolean {
        // The transaction returns a pair: whether the word is learning afterwards, and the word
        // text when a transition happened (null otherwise). Analytics therefore run only after the
        // write has finished.
        val analyticsLexeme = writeVocabulary(accountUid) {
            // An unknown lexeme changes nothing and reports not learning.
            val lexeme = appDatabase.wordDao().getWord(lexemeId) ?: return@writeVocabulary false to null
            val dao = appDatabase.userWordDao()
            val userWord = dao.getUserWord(lexemeId)
            when {
                learning && userWord.isNew() -> {
                    // An existing Leitner row is reused when present; otherwise a base model is
                    // built, which is not null here because lexeme is not null.
                    val question = dao.getLeitnerWord(lexemeId) ?: lexeme.getBaseLeitnerWord(skipped = true)!!
                    dao.insert(question.toInitialLearning().toUserWordEntity())
                    true to lexeme.text
                }
                // Only a learning word whose delay is still 0, as toInitialLearning sets it, can
                // be taken out. It gets delay -1, a review date recomputed from its last study
                // date, the skipped flag and no context translation.
                !learning && userWord != null && userWord.isLearning && userWord.delay == 0f -> {
                    dao.insert(userWord.copy(
                        delay = -1f,
                        nextReviewDate = Utils.computeNextReviewDate(
                            userWord.last_study_date,
                            -1f
                        ),
                        skipped = true,
                        translateInContext = null
                    ))
                    false to lexeme.text
                }
                else -> (userWord?.isLearning == true) to null
            }
        }
        analyticsLexeme.second?.let { text ->
            val transition = if (analyticsLexeme.first) "new to learning_with_leitner" else "learning_with_leitner to new"
            appAnalyticsManager.trackWordAction(
                word = text,
                address = "question",
                action = WordAction(transition),
                expectedAccountId = accountUid
            )
        }
        return analyticsLexeme.first
    }

    /**
     * Runs [block] in a database transaction as a vocabulary update of [studySync].
     */
    internal suspend fun <T> writeVocabulary(
        accountUid: String? = null,
        scheduleSync: Boolean = true,
        block: suspend () -> T,
    ): T = studySync.updateVocabulary(accountUid, scheduleSync) {
        // block runs inside a Room transaction, which is itself passed to
        // studySync.updateVocabulary with the account uid and the scheduleSync flag. A throw from
        // block rolls the transaction back and reaches the caller.
        appDatabase.withTransaction { block() }
    }

    /**
     * Quality 5 raises easiness by 0.1 and quality 4 leaves it unchanged. Quality 3 lowers it by
     * 0.14 (difficulty 2: 0.1 − 2 × 0.12), and quality 0 lowers it by 0.8. The result is clamped
     * to 1.3..4, so 2.5 with quality 3 gives 2.36, and 1.4 with quality 0 gives 1.3.
     */
    fun getWordEasiness(lastEasiness: Float, answerQuality: Int): Float {
        val difficulty = (5 - answerQuality).toFloat()
        val easinessChange = 0.1f - difficulty * (0.08f + difficulty * 0.02f)
        return min(max(MINIMUM_EASINESS, lastEasiness + easinessChange), MAXIMUM_EASINESS)
    }

    /**
     * Computes the recommended review delay for an answer of the given quality.
     */
    fun submitAnswerRecommendedDelay(
        leitnerWord: LeitnerWordModel,
        answerQuality: Int,
    ): Float {
        // Quality 2 or lower sets the delay to 1 whatever the easiness. Otherwise the old delay,
        // raised to at least 1, is multiplied by the updated easiness. A word at delay 0 with
        // easiness 2.5 answered with 4 gets 1 × 2.5 = 2.5; at delay 6 answered with 5 it gets 6 ×
        // 2.6 = 15.6.
        val easiness = getWordEasiness(leitnerWord.easiness, answerQuality)
        return when {
            answerQuality <= 2 -> 1f
            else -> max(1f, leitnerWord.delay) * easiness
        }
    }

    fun submitAnswerQuality(
        leitnerWord: LeitnerWordModel,
        answerQuality: Int,
        enterFromEnum: EnterFromEnum,
        newDelay: Float,
        onXpRecorded: ((Float) -> Unit)? = null,
    ): Flow<LeitnerWordModel> {
        // The account is read when the flow is built, not when it is collected. A missing account
        // makes checkNotNull throw IllegalStateException on collection, before anything is
        // written.
        val user = accountManager.getAccount()
        return flow {
            val today = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
            // Easiness is recomputed from the same inputs as in submitAnswerRecommendedDelay,
            // while the delay itself is the caller's newDelay.
            val easiness = getWordEasiness(leitnerWord.easiness, answerQuality)
            // The next review date counts from today, not from the previous review date.
            val newReviewDate = Utils.computeNextReviewDate(today, newDelay)

            val reviewedWord =
                leitnerWord.copy(
                    delay = newDelay,
                    last_study_date = today,
                    nextReviewDate = newReviewDate,
                    easiness = easiness
                )
            // XP is the word score capped at 0.5, plus a 0.5 reward when the cap is reached. A
            // score of 0.8 gives 0.5 + 0.5 = 1.0, and a score of 0.3 gives 0.3.
            val cappedScore = min(SCORE_THRESHOLD, reviewedWord.score)
            val rewardXp = if (cappedScore >= SCORE_THRESHOLD) REWARD_SCORE else 0f
            val account = checkNotNull(user)
            // No sync is scheduled here for LEITNER_REVIEW answers; enqueueReviewSync starts one
            // after a set of answer jobs. Other entry points schedule sync with each answer.
            writeVocabulary(
                account.uid,
                enterFromEnum != EnterFromEnum.LEITNER_REVIEW
            ) {
                val dao = appDatabase.userWordDao()
                // Save the local word first.
                dao.insert(reviewedWord.toUserWordEntity())
                // Totals are refreshed after the insert, inside the same transaction, so they
                // include the reviewed word; XP is recorded under the account's did.
                statisticsStudyRepository.refreshVocabularyTotals()
                statisticsStudyRepository.recordStudyXp(account.did, cappedScore + rewardXp)
            }
            // The callback and the emission happen only after the transaction has returned, with
            // the same XP value that was recorded.
            onXpRecorded?.invoke(cappedScore + rewardXp)
            emit(reviewedWord)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Launches the review sync for the account in the background once the answer jobs are done.
     */
    internal fun enqueueReviewSync(accountId: String, answerJobs: List<Job>) {
        // The supervisor scope outlives the caller, so the sync still runs after the caller is
        // gone, and a failed launch does not cancel later ones. joinAll waits for every answer
        // job, cancelled ones included, before a single pending sync is queued.
        reviewSyncScope.launch {
            answerJobs.joinAll()
            studySync.enqueuePendingSync(accountId)
        }
    }


    fun addCommentToWordOrCreate(
        leitnerWord: LeitnerWordModel,
        newComment: String,
        enterFromEnum: EnterFromEnum,
    ): Flow<LeitnerWordModel> {
        return flow {
            // An existing word only gets its comment replaced; a new one starts learning with it.
            val updatedWord = addCommentToWordOrCreateFlow(leitnerWord, newComment, enterFromEnum).first()

            emit(updatedWord)
        }.flowOn(Dispatchers.IO)
    }

    fun updateWordToLearningOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum,
    ) = flow {
        // The learning copy is built once, and that same object is stored and emitted, so the
        // caller sees exactly what was written.
        val initialWord = leitnerWord.toInitialLearning()
        updateOrCreateUserWordAndStatistics(initialWord, enterFromEnum = enterFromEnum)
        emit(initialWord)
    }.flowOn(Dispatchers.IO)

    private fun LeitnerWordModel.toInitialLearning(): LeitnerWordModel {
        // Starts learning today with a zero delay.
        val today = DateUtilImpl.getTodayIsoDate()
        return copy(
            delay = 0f,
            nextReviewDate = Utils.computeNextReviewDate(today, 0f),
            last_study_date = today,
            skipped = false
        )
    }

    fun getLeitnerWordModel(word: SearchWordModel): Flow<LeitnerWordModel> =
        flow {
            val dao = appDatabase.userWordDao()
            // A word with no Leitner row yet comes back as a fresh model marked skipped; nothing
            // is written here.
            val leitnerWord = dao.getLeitnerWord(word.wid)
                ?: word.toWordEntity().getBaseLeitnerWord(skipped = true)!!
            emit(leitnerWord)
        }.flowOn(Dispatchers.IO)


    fun updateWordToGraduateOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum,
    ): Flow<LeitnerWordModel> =
        flow {
            val graduatedWord = leitnerWord.toGraduate()
            updateOrCreateUserWordAndStatistics(graduatedWord, enterFromEnum = enterFromEnum)
            emit(graduatedWord)
        }.flowOn(Dispatchers.IO)

    fun updateWordToKnownOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum,
    ): Flow<LeitnerWordModel> =
        flow {
            val knownWord = leitnerWord.toKnown()
            updateOrCreateUserWordAndStatistics(knownWord, enterFromEnum = enterFromEnum)
            emit(knownWord)
        }.flowOn(Dispatchers.IO)


    fun updateWordToIgnoreOrCreate(
        leitnerWord: LeitnerWordModel,
        resetDelay: Boolean,
        enterFromEnum: EnterFromEnum,
    ): Flow<LeitnerWordModel> =
        flow {
            // resetDelay is passed to toIgnore, so the caller decides whether the ignored word
            // keeps its delay.
            val ignoredWord = leitnerWord.toIgnore(resetDelay)
            updateOrCreateUserWordAndStatistics(ignoredWord, enterFromEnum = enterFromEnum)
            emit(ignoredWord)
        }.flowOn(Dispatchers.IO)

    fun getTodayLeitnerXpOfAllDevices(): Flow<Int> =
        flow {
            val today = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())

            val user = accountManager.getAccount()
            // Today's study progress record wins when present, giving ceil(gainedXp −
            // studyTimeMinute); for example, 12.3 − 4 gives 9. Otherwise the experience table's
            // ceiling Leitner XP for today and this did is used. The result is 0 when there is no
            // account or neither record exists.
            val xp = user?.let {
                appDatabase.studyProgressDao()
                    .getExperience(
                        accountId = user.uid,
                        date = experienceDate(today),
                        did = user.did
                    )?.let { progress -> ceil(progress.gainedXp - progress.studyTimeMinute).toInt() }
                    ?: appDatabase.experienceDao().get(dateValue = today, didValue = user.did)
                        ?.getCeilingLeitnerXp()
            }
            emit(xp ?: 0)
        }.flowOn(Dispatchers.IO)

    fun searchWord(
        text: String,
        scope: SearchWordScopeEnum,
    ): Flow<List<SearchWordModel>> = flow {
        // The search itself is done by searchWordInto, which is handed this flow collector and
        // emits through it.
        searchWordInto(text, scope, this)
    }.flowOn(Dispatchers.IO)


    /**
     * Searching pattern word into the words
     */
    internal suspend fun searchWordBy(
        wordsScope: SearchWordScopeEnum,
        pattern: String,
    ): List<SearchWordModel> {
        // Scopes map to word-table search queries with the same date bounds as the list queries;
        // only ALL is capped, at MAXIMUM_SEARCH_RESULTS (500) rows.
        val list: List<SearchWordModel> = when (wordsScope) {
            SearchWordScopeEnum.ALL_LEARNING -> throw NotImplementedError()
            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> {
                val today = DateUtilImpl.getTodayIsoDate()
                appDatabase.wordDao().searchLearningNeedToReview(pattern, today = today)
            }

            SearchWordScopeEnum.LEARNING_SHORT_TERM_MEMORY -> {
                val forwardTodayDaysCount = DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)
                val todayDays = DateUtilImpl.getTodayIsoDate()
                appDatabase.wordDao()
                    .searchLearningShortMemory(pattern, today = todayDays, forwardDate = forwardTodayDaysCount)
            }

            SearchWordScopeEnum.LEARNING_LONG_TERM_MEMORY -> {
                val forwardTodayDaysCount = DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)
                appDatabase.wordDao().searchLearningLongMemory(pattern, forwardDate = forwardTodayDaysCount)
            }

            SearchWordScopeEnum.ALL -> appDatabase.wordDao()
                .searchAllWord(pattern, MAXIMUM_SEARCH_RESULTS)

            // USER_WORDS searches every word in the user's Leitner, learning words included.
            SearchWordScopeEnum.USER_WORDS ->
                appDatabase.wordDao().searchLeitnerUserWords(pattern)

            SearchWordScopeEnum.GRADUATE ->
                appDatabase.wordDao().searchGraduate(pattern)
        }
        return list
    }


    /**
     * Wraps sessionContent.getDefinition as a one-shot flow on IO.
     */
    fun getDefinitionsByWid(wid: Long) = flow {
        emit(sessionContent.getDefinition(wid))
    }.flowOn(Dispatchers.IO)

    fun getSamples(leitnerWord: LeitnerWordModel): Flow<List<SampleRow>> = flow {
        // Rows are built in a fixed order: the lesson sentence, then dictionary examples, then
        // saved custom examples. A placeholder row is added only when all three are empty.
        val samples = ArrayList<SampleRow>()
        val isLessonSample = isLessonSample(leitnerWord)

        if (isLessonSample) {
            getLessonSample(leitnerWord)?.let { samples.add(it) }
        }

        // A failed dictionary load becomes one error row instead of failing the flow. Cancellation
        // is rethrown so a cancelled collector is not shown an error, and a 403 HttpException
        // rethrown by getSampleRowError leaves the flow.
        try {
            val dictionarySamples = getSamples(leitnerWord.wid).firstOrNull().orEmpty()
            samples.addAll(dictionarySamples)
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            val errorRow = getSampleRowError(exception, isLessonSample, samples.size)
            // At most one error row is added.
            if (samples.none { it is ErrorSampleRow }) samples.add(errorRow)
        }

        // Texts already present in either field, used to skip saved examples with the same
        // sentence.
        val existing = samples
            .filterIsInstance<CommonSampleRow>()
            .flatMap { it.sampleModel.sampleText.flatMap { text -> listOf(text.en, text.fa) } }
            .toMutableSet()

        // Saved examples need an account. add both tests and records the sentence, so a saved
        // example matching an earlier row, or another saved example, adds no row. The row ID comes
        // from the example's hash code, and partId is 0.
        accountManager.getAccount()?.uid?.let { userId ->
            lexemeExamples.saved(userId, leitnerWord.wid).forEach { example ->
                if (existing.add(example.sentence)) {
                    samples.add(
                        quoteSample(
                            sentence = example.sentence,
                            lexemeId = example.lexemeId,
                            partId = 0L,
                            rowId = example.hashCode().toLong()
                        )
                    )
                }
            }
        }

        // The placeholder offers no retry button, unlike the error row that a failed load adds.
        if (samples.isEmpty()) {
            samples.add(
                ErrorSampleRow(
                    id = (0L..Long.MAX_VALUE).random(),
                    serverMessage = null,
                    messageId = R.string.no_sample,
                    imageId = R.drawable.ic_no_sample,
                    isNeedRetryButton = false
                )
            )
        }

        emit(samples)
    }.flowOn(Dispatchers.IO)

    /**
     * The base model from getBaseLeitnerWord has pid 0, so it never counts as a lesson sample.
     */
    private fun isLessonSample(leitnerWord: LeitnerWordModel): Boolean =
        leitnerWord.address.pid != 0L


    private suspend fun getLessonSample(
        word: LeitnerWordModel
    ): SampleRow? {
        // Without a sentence there is nothing to show, so no lesson row is added.
        if (word.sentence.isBlank()) return null
        // Failures loading the cached lesson, other than cancellation, are swallowed and lead to
        // the quote fallback below.
        val cachedLesson: LessonContentModel? = try {
            lessonRepository.getMediaContentModel(word.address.pid).firstOrNull()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            null
        }
        val audioContent =
            cachedLesson?.audioContentEntity?.let { audio ->
                MediaContentModel(audio.size, audio.path, type = FileUtil.FileType.AUDIO)
            }
        val videoContent =
            cachedLesson?.videoContentEntity?.let { video ->
                MediaContentModel(video.size, video.path, type = FileUtil.FileType.VIDEO)
            }

        // The preferred media type is used first, the other one as fallback.
        val mediaContentModel =
            if (appSettingManager.getAppSetting().playerAppSetting.playerPreferred == PlayerPreferred.AUDIO) {
                audioContent ?: videoContent
            } else {
                videoContent ?: audioContent
            }

        // The segment must start at or after 0 and end after it starts. Start 1200 and end 1200
        // give no playable segment, so a text quote is returned instead.
        val playableQuestionSegment = mediaContentModel != null
            && word.address.startPositionMillis >= 0L
            && word.address.endPositionMillis > word.address.startPositionMillis
        return if (playableQuestionSegment) {
            // The word model is mutated with media and licence before mapping, so the mapper reads
            // them from it.
            word.sentenceMediaContent = mediaContentModel
            word.partLicence = cachedLesson?.part?.licenses
            DataMapper.mapLeitnerWordModelToSampleRow(
                word,
                cachedLesson?.part?.thumbnailUrlModel?.wide
            )
        } else {
            quoteSample(
                sentence = word.sentence,
                lexemeId = word.wid,
                partId = word.address.pid,
                rowId = word.hashCode().toLong()
            )
        }
    }

    /**
     * The sentence goes in the fa field with every other text empty, and isLessonSample is false
     * even when partId is set.
     */
    private fun quoteSample(
        sentence: String,
        lexemeId: Long,
        partId: Long,
        rowId: Long
    ) = QuoteSampleRow(
        SampleModel(
            rowId = rowId,
            title = DualLanguageTextModel(en = "", fa = ""),
            desc = DualLanguageTextModel(en = "", fa = ""),
            sampleText = listOf(DualLanguageTextModel(en = "", fa = sentence)),
            mediaPath = "",
            thumbnailPath = "",
            playingState = mutableStateOf(SamplePlayingStateEnum.NONE),
            wid = lexemeId,
            pid = partId,
            isLessonSample = false
        )
    )

    private fun getSampleRowError(
        exception: Exception,
        isLessonSample: Boolean,
        samplesSize: Int
    ): ErrorSampleRow {
        // textId picks between two messages. When the lesson row is the only one so far, the text
        // says more samples need the network; otherwise it says samples for this word need it.
        var textId = R.string.need_network_for_more_samples

        val errorMessage: ServerErrorModel? =
            when (exception) {
                is HttpException -> {
                    val message = getError(exception)
                    if (exception.code() == 403) {
                        throw exception
                    } else if (isLessonSample && samplesSize == 1) {
                        textId = R.string.need_network_for_more_samples
                    } else {
                        textId = R.string.need_network_to_get_samples_for_this_word
                    }
                    message
                }

                else -> {
                    if (isLessonSample && samplesSize == 1) {
                        textId = R.string.need_network_for_more_samples
                    } else {
                        textId = R.string.need_network_to_get_samples_for_this_word
                    }
                    null
                }
            }

        // Only an HttpException can supply a server message; other errors leave it null.
        return ErrorSampleRow(
            id =  (0L..Long.MAX_VALUE).random(),
            errorMessage?.general,
            messageId = textId,
            imageId = R.drawable.ic_error_no_connection
        )
    }

    /**
     * Reads the HTTP error body and parses it into ServerErrorModel with Gson; any failure while
     * reading or parsing is printed and yields null.
     */
    private fun getError(exception: Throwable): ServerErrorModel? =
        try {
            val errorString =
                (exception as HttpException).response()?.errorBody()?.string() ?: ""
            Gson().fromJson(errorString, ServerErrorModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    private fun getSamples(wid: Long): Flow<List<SampleRow>> = flow {
        emit(sessionContent.getExamples(wid))
    }.flowOn(Dispatchers.IO)


    private fun getRemainDayToNextReview(today: Long): Int {
        // The nearest review date comes from the DAO given today, and with none, 0 days are
        // reported. This is not a suspend function, so it runs on the calling thread;
        // getLeitnerWordsCount calls it inside its IO flow.
        val nearTime = appDatabase.userWordDao().getNearestDayToReview(today = today) ?: return 0
        val remainDays =
            DateUtilImpl.getDaysDistance(
                DateUtilImpl.longDateToCalendar(nearTime),
                DateUtilImpl.longDateToCalendar(today)
            )
        return remainDays
    }


    /**
     * All counts share one today and one forward date, computed at the start of collection.
     */
    fun getLeitnerWordsCount() = flow {
        val today = DateUtilImpl.getTodayIsoDate()
        val userWordDao = appDatabase.userWordDao()
        val fowardDaysCount = DateUtilImpl.getForwardTodayIsoDate(LONG_TERM_MEMORY_DAY)

        val needToReviewWords = userWordDao.getLearningNeedToReviewCount(today = today)
        val shortMemoryCount =
            userWordDao.getLearningShortMemoryCount(forwardDate = fowardDaysCount, today = today)
        val longMemoryCount = userWordDao.getLearningLongMemoryCount(forwardDate = fowardDaysCount)
        val graduateWordsCount = userWordDao.getGraduatedCount()
        val todayReviewedWordsCount = userWordDao.getTodayReviewedCount(today = today)

        // XP is the single value that getTodayLeitnerXpOfAllDevices emits.
        val experiencePoint = getTodayLeitnerXpOfAllDevices().first()

        val daysRemainToNextReviews = getRemainDayToNextReview(today)

        // Arguments are positional, so their order must match the LeitnerWordsCountModel
        // constructor.
        emit(
            LeitnerWordsCountModel(
                needToReviewWords,
                shortMemoryCount,
                longMemoryCount,
                graduateWordsCount,
                todayReviewedWordsCount,
                experiencePoint,
                daysRemainToNextReviews
            )
        )
    }.flowOn(Dispatchers.IO)

}
