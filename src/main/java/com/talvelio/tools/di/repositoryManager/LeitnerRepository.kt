/*
 * Keeps the user's spaced-review word list: it reads user words from the local Room database,
 * works out which are due today, turns each answer into a new easiness, delay and next review
 * date, and records state changes together with daily statistics, experience points and analytics.
 * Most public methods return a cold Flow that does its database and network work on Dispatchers.IO
 * and emits one value. Answer submission and new-word comments save through
 * updateWordAndStatisticsOrCreate, which reads the stored word before overwriting it so the
 * counters can see the old state. After a word is saved, submission adds experience for the
 * current account and may set the daily-goal flags and schedule the streak notification.
 */
package com.talvelio.tools.di.repositoryManager

import androidx.room.withTransaction
import com.google.gson.Gson
import com.talvelio.App
import com.talvelio.R
import com.talvelio.data.entities.DefinitionEntity
import com.talvelio.data.entities.ExperienceEntity
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.LeitnerWordsExistEnum
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.interfaces.SampleRow
import com.talvelio.data.models.LeitnerDataModel
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.LeitnerWordsCountModel
import com.talvelio.data.models.LeitnerWordsExistModel
import com.talvelio.data.models.SearchWordModel
import com.talvelio.data.models.SentenceAddressModel
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.models.toUserWordEntity
import com.talvelio.data.models.toWordEntity
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.extensionFunctions.isNew
import com.talvelio.tools.extensionFunctions.isNotLearning
import com.talvelio.tools.extensionFunctions.roundTo
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.leitner.sample.SampleAdapter
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

/**
 * Gets its DAOs and network service from BaseRepository through getAppDatabase and
 * getRetrofitService. appSettingManager and partRepository are internal and appAnalyticsManager is
 * public, so other code that holds an instance can reach them.
 */
class LeitnerRepository(
    private val statisticsStudyRepository: StatisticsStudyRepository,
    private val accountManager: AccountManager,
    internal val appSettingManager: AppSettingManager,
    private val appRepository: AppRepository,
    internal val partRepository: PartRepository,
    private val lessonRepository: LessonRepository,

    val appAnalyticsManager: AppAnalyticsManager
) : BaseRepository() {


    /**
     * Emits one LeitnerDataModel for the review screen, optionally limited to one part. The status
     * is NO_LEARNING_WORD_EXIST_AT_ALL when no learning word is left after filtering. It is
     * NO_LEARNING_WORD_EXIST_IN_THIS_TIME when learning words exist but none is due, and
     * LEARNING_WORD_TO_REVIEW_EXIST otherwise.
     */
    fun getAllTodayLeitnerWords(partId: Long?): Flow<LeitnerDataModel> {
        return flow {

            // Smallest positive day count until a learning word is due; it stays Int.MAX_VALUE
            // when no learning word has a future review date.
            var nearestDayToReview = Int.MAX_VALUE
            val todayIsoDate = DateUtilImpl.getTodayIsoDate()
            val allWords = getAppDatabase().userWordDao()
                .getLearningOrGraduateWords()
            // Counts learning or graduate words studied today whose delay is not 0, so words still
            // at the base delay of 0 are left out. It is taken before the part filter, so it
            // covers every part.
            val reviewedWordsCount =
                allWords?.count { it.last_study_date == todayIsoDate && it.delay != 0f } ?: 0
            var learningWords = allWords?.filter { it.isLearning() }

            // A word stays only if its wid is in the part's partWordIds; if the part is not found,
            // no word stays and the empty-state result is emitted.
            if (partId != null) {
                val part = getAppDatabase().partDao().getPartById(partId)
                learningWords = learningWords?.filter { part?.partWordIds?.contains(it.wid) == true }
            }

            if (learningWords.isNullOrEmpty()) {
                emit(
                    LeitnerDataModel(
                        learningWords,
                        LeitnerWordsExistModel(
                            LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_AT_ALL,
                        )
                    )
                )
            } else {

                // One pass both keeps the words due today and tracks the nearest future day.
                // Example: day counts 0, 3 and 1 keep one word and leave nearestDayToReview at 1.
                val words = learningWords.filter {
                    val daysCountToReview = getRemainDaysCountToReview(it)
                    if (daysCountToReview in 1 until nearestDayToReview) {
                        nearestDayToReview = daysCountToReview
                    }

                    daysCountToReview == 0
                }

                if (words.isEmpty()) {
                    emit(
                        LeitnerDataModel(
                            words,
                            LeitnerWordsExistModel(
                                LeitnerWordsExistEnum.NO_LEARNING_WORD_EXIST_IN_THIS_TIME,
                                nearestDayToReview
                            ),
                            reviewedWordsCount
                        )
                    )
                } else {
                    emit(
                        LeitnerDataModel(
                            words,
                            LeitnerWordsExistModel(
                                LeitnerWordsExistEnum.LEARNING_WORD_TO_REVIEW_EXIST,
                                nearestDayToReview
                            ),
                            reviewedWordsCount
                        )
                    )
                }
            }


        }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns one page of stored words for the given scope and sort, paged by offset and limit
     * inside the DAO query. Words whose text starts with "#" are dropped after paging, so a page
     * can hold fewer than limit items even when more rows follow.
     */
    suspend fun getLeitnerWords(
        offset: Int,
        limit: Int,
        scope: SearchWordScopeEnum,
        sortBy: SortByWordLeitnerEnum
    ): List<LeitnerWordModel> {
        val allWords = when (scope) {
            SearchWordScopeEnum.ALL -> TODO("do not call All scope here in Leitner, use USER_WORDS instead, ALL means include(ignore,new words, etc..)")
            SearchWordScopeEnum.USER_WORDS -> when (sortBy) {

                SortByWordLeitnerEnum.ALPHANUMERIC -> getAppDatabase().userWordDao()
                    .getAllLeitnerWordsOrderedByAlphabetic(offset, limit)

                SortByWordLeitnerEnum.LAST_UPDATED -> getAppDatabase().userWordDao()
                    .getAllLeitnerWordsOrderedByLastUpdate(offset, limit)

                SortByWordLeitnerEnum.LEARNING -> getAppDatabase().userWordDao()
                    .getAllLeitnerWordsOrderedByLearning(offset, limit)
            }
            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> when (sortBy) {

                SortByWordLeitnerEnum.ALPHANUMERIC -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LAST_UPDATED -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LEARNING -> getAppDatabase().userWordDao()
                    .getLearningNeedToReviewWordsOrderedByLearning(
                        offset,
                        limit,
                        todayIsoDate = DateUtilImpl.getTodayIsoDate()
                    )

            }
            SearchWordScopeEnum.LEARNING_NO_NEED_TO_REVIEW -> when (sortBy) {

                SortByWordLeitnerEnum.ALPHANUMERIC -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LAST_UPDATED -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LEARNING -> getAppDatabase().userWordDao()
                    .getLearningNoNeedToReviewWordsOrderedByLearning(
                        offset,
                        limit,
                        todayIsoDate = DateUtilImpl.getTodayIsoDate()
                    )
            }
            SearchWordScopeEnum.KNOWN_OR_GRADUATE -> when (sortBy) {

                SortByWordLeitnerEnum.ALPHANUMERIC -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LAST_UPDATED -> TODO("this sort has not implemented yet")
                SortByWordLeitnerEnum.LEARNING -> getAppDatabase().userWordDao()
                    .getKnownOrGraduatedWordsOrderedByLearning(
                        offset,
                        limit
                    )
            }
        }

        return allWords.filter { !it.text.startsWith("#") }
    }

    /**
     * Days until the word's next review, or 0 when that date is today or earlier. The two long ISO
     * dates are compared before the calendar distance is taken, so an overdue word counts as due
     * today instead of giving a negative count.
     */
    private fun getRemainDaysCountToReview(it: LeitnerWordModel): Int {
        val now = Calendar.getInstance()
        val todayIsoDate = DateUtilImpl.calendarToIsoDate(now)
        val nextReviewCal = DateUtilImpl.longDateToCalendar(it.nextReviewDate)
        return if (it.nextReviewDate > todayIsoDate) {//normal status
            DateUtilImpl.getDaysDistance(nextReviewCal, now)
        } else {//mis information or expired
            0
        }
    }

    /**
     * Uses the DAO's own notion of today; getLeitnerWordsCount instead uses a query that takes the
     * date as a parameter.
     */
    suspend fun getTodayReviewedWordsCount(): Int {
        return getAppDatabase().userWordDao().getTodayReviewedWordsCount()
    }

    /**
     * Builds an unsaved model for a dictionary word that has no user row yet: delay 0, easiness
     * DEFAULT_EASINESS (2.5), last studied today, empty comment and sentence, and a sentence
     * address of zeros. Returns null when word is null, and callers here turn that into an
     * exception with !!.
     */
    fun getBaseLeitnerWord(word: WordEntity?, skipped: Boolean): LeitnerWordModel? {
        return word?.let {
            val now = Calendar.getInstance()
            val todayIsoDate = DateUtilImpl.calendarToIsoDate(now)

            LeitnerWordModel(
                wid = it.id,
                delay = 0f,
                last_study_date = todayIsoDate,
                nextReviewDate = Utils.computeNextReviewDate(
                    singleDay = 0f,
                    todayIsoDate = todayIsoDate
                ),
                text = it.text,
                comment = "",
                sentence = "",
                easiness = DEFAULT_EASINESS,
                address = SentenceAddressModel(0L, 0L, 0L),
                definition = it.definition,
                type = it.type,
                skipped = skipped,
            )


        }
    }


    /**
     * Stores newUserWord and adjusts today's learning and known-or-graduated counters inside one
     * Room transaction, so the statistics row and the word row are written together or not at all.
     * The stored word has to be read before the insert, because every counter change depends on
     * the move from its old state to the new one.
     */
    suspend fun updateWordAndStatisticsOrCreate(
        newUserWord: LeitnerWordModel,
        answerQuality: Int? = null,
        enterFromEnum: EnterFromEnum,
    ) {
        getAppDatabase().withTransaction {
            val statistics = statisticsStudyRepository.getTodayStatisticsOrCreate()

            // Null when the word has never been stored; the isNotLearning and isNew extensions
            // below are called on this nullable value.
            val existedWord = getAppDatabase().userWordDao().getUserWord(newUserWord.wid)

            // Entries from TEST send no analytics event. The state text reads "old to new", using
            // "New" when the word had no stored row.
            if (enterFromEnum != EnterFromEnum.TEST) {
                appAnalyticsManager.wordActionEvent(
                    wordWid = newUserWord.text,
                    action = enterFromEnum.analyticsName,
                    answerQuality = answerQuality,
                    state = "${existedWord?.analyticsState ?: "New"} to ${newUserWord.analyticsState}",

                    )
            }

            // Each counter moves by the word's type. Moving into learning adds one to learning
            // and, when coming from known or graduated, takes one from there. Moving into known or
            // graduated adds one there and, when coming from learning, takes one from learning.
            // Example: learning to graduated gives learning minus one and known-or-graduated plus
            // one, while learning to learning changes nothing.
            if (newUserWord.isLearning()) {

                if (existedWord.isNotLearning()) {//not exist or NOT learning before!
                    statistics.learningCount.increment(newUserWord.type)
                }

                if (existedWord?.isKnownOrGraduated() == true) {//comes from know/graduate
                    statistics.knownOrGraduatedCount.decrement(newUserWord.type)
                }
            } else if (newUserWord.isKnownOrGraduated()) {

                if (existedWord.isNew() || existedWord?.isIgnored() == true) {//from new or ignored
                    statistics.knownOrGraduatedCount.increment(newUserWord.type)
                } else if (existedWord?.isLearning() == true) {//from learning
                    statistics.knownOrGraduatedCount.increment(newUserWord.type)
                    statistics.learningCount.decrement(newUserWord.type)
                }


            } else if (newUserWord.isIgnored()) {

                // Only a move out of learning or known/graduate changes a counter here.
                if (existedWord?.isLearning() == true) {//from learning to ignored

                    statistics.learningCount.decrement(newUserWord.type)
                } else if (existedWord?.isKnownOrGraduated() == true) {//from know/graduate to ignored
                    statistics.knownOrGraduatedCount.decrement(newUserWord.type)
                }

            }

            // Statistics are saved before the word row, and both writes belong to the same
            // transaction.
            getAppDatabase().statisticsDao().insert(statistics)

            val userWordEntity = newUserWord.toUserWordEntity()

            getAppDatabase().userWordDao().insert(userWordEntity)
        }


    }

    /**
     * returns easiness factor between 1.3 to 4.0
     */
    fun getWordEasiness(lastEasiness: Float, answerQuality: Int): Float {
        // With x as the answer quality, the change is 0.1 - (5-x)*(0.08+0.02*(5-x)), and the sum
        // is clamped to 1.3..4.0. Example: from 2.5, quality 5 gives 2.6, quality 4 keeps 2.5,
        // quality 3 gives 2.36 and quality 0 gives 1.7.
        val rangeX = 5 - answerQuality
        val decreaseFactor =
            (rangeX * (RANGE_X_COEFFICIENT * rangeX + DECAY_Z_RANGE_X)) //(5-x)*(0.08+(5-x)*0.02)
        val increase = DECAY_C - decreaseFactor
        val easiness = lastEasiness + increase

        return easiness.coerceIn(MINIMUM_EASINESS, MAXIMUM_EASINESS)
    }

    /**
     * Scores one answer and emits the updated word after both the word and today's experience are
     * saved. A quality above 2 grows the interval; otherwise the delay goes back to one day.
     */
    fun submitAnswerQuality(
        leitnerWord: LeitnerWordModel,
        answerQuality: Int,
        enterFromEnum: EnterFromEnum
    ): Flow<LeitnerWordModel> {
        return flow<LeitnerWordModel> {
            val now = Calendar.getInstance()
            val todayIsoDate = DateUtilImpl.calendarToIsoDate(now)

            val easiness = getWordEasiness(leitnerWord.easiness, answerQuality)
            println("easiness@ = $easiness")

            // The old delay is raised to at least 1 before scaling, so a new word with delay 0
            // gets just its easiness as the delay on a pass. Example: delay 3, quality 4 and
            // easiness 2.5 give 7.5; quality 2 gives 1 whatever the old delay was.
            val delay = if (answerQuality > 2) maxOf(
                1f,
                leitnerWord.delay
            ) * easiness else 1f // delay=1 when pass was unsuccessful(pass <3)
            val nextReviewDate = Utils.computeNextReviewDate(todayIsoDate, delay)

            val computeLeitnerWord = leitnerWord.copy(
                delay = delay,
                last_study_date = todayIsoDate,
                nextReviewDate = nextReviewDate,
                easiness = easiness
            )

            // The word and statistics are written before experience is added, so if this save
            // throws, no xp is added.
            updateWordAndStatisticsOrCreate(computeLeitnerWord, answerQuality, enterFromEnum)

            val score = computeLeitnerWord.score

            // The score is capped at SCORE_THRESHOLD (0.5) and earns REWARD_SCORE (0.5) only when
            // it reaches the cap, so one answer adds at most 1.0 xp. Example: a score of 0.8 adds
            // 0.5 + 0.5 = 1.0, and a score of 0.3 adds 0.3 with no reward.
            val fixedScore = minOf(SCORE_THRESHOLD, score)
            val rewardScore = if (fixedScore >= SCORE_THRESHOLD) REWARD_SCORE else 0f
            updateXp(fixedScore, rewardScore)


            getAppLogManager().sendLog(
                tag = "submitAnswerQuality",
                "submit word(=${leitnerWord.text}) by (answerQuality=${answerQuality}, delay=$delay,skipped=${leitnerWord.skipped} easiness=$easiness) " +
                        "and update xp with => score=$fixedScore + reward=$rewardScore"
            )

            emit(computeLeitnerWord)


        }.flowOn(Dispatchers.IO)
    }

    /**
     * Adds score plus reward to this device's experience row for today, keyed by date and account
     * did, then checks the daily goal against the total over all devices. The account must exist,
     * because a null from getAccount() throws here.
     */
    private suspend fun updateXp(score: Float, reward: Float) {
        val did = accountManager.getAccount()!!.did
        val now = Calendar.getInstance()
        val todayIsoDate = DateUtilImpl.calendarToIsoDate(now)

        val allExperiences =
            getAppDatabase().experienceDao().sumAllDevicesExperiencesTill(todayIsoDate)

        // Keeps one entry per date. Today's entry gives the all-device xp before this answer,
        // because it is read before the insert below.
        val experienceTillMap = allExperiences.associateBy { it.date }

        val currentTodayXp = experienceTillMap[todayIsoDate]

        val experienceEntity = getAppDatabase().experienceDao().get(todayIsoDate, did)
        // A missing row starts at zero study minutes. An existing row keeps its study minutes and
        // its xp grows by this answer's points.
        if (experienceEntity == null) {
            getAppDatabase().experienceDao().insert(
                ExperienceEntity(
                    date = todayIsoDate,
                    did = did,
                    studyTimeMinute = 0f,
                    xp = score + reward
                )
            )
        } else {
            getAppDatabase().experienceDao().insert(
                ExperienceEntity(
                    date = todayIsoDate,
                    did = did,
                    studyTimeMinute = experienceEntity.studyTimeMinute,
                    xp = experienceEntity.xp + score + reward
                )
            )
        }
        // from and to are the all-device xp before and after this answer, worked out from the
        // earlier read rather than read back from the database.
        val from = currentTodayXp?.xp ?: 0f
        val to = (currentTodayXp?.xp ?: 0f) + (score + reward)
        getAppLogManager().sendLog(
            tag = "saveXp",
            "currentTodayXp changed from $from to $to, and total xp is ${
                experienceTillMap.values.sumOf {
                    it.xp.toDouble()
                }.roundTo(3)
            }"
        )


        val stats = statisticsStudyRepository.getTodayStatisticsOrCreate()
        // if user reached its goal show a congrats page~!~!~!
        if (from < stats.xpGoal && to >= stats.xpGoal) {//show user congrats


            // Runs only for the answer that crosses xpGoal. Example: with a goal of 20, going from
            // 19.5 by 1.0 to 20.5 sets both flags; the next answer starts from 20.5 and does not
            // set them.
            appSettingManager.getAppSetting().setUserStreakShowedDate(todayIsoDate)
            appSettingManager.getAppSetting().setUserStreakNeedToShow(true)
            getAppLogManager().sendLog(
                tag = "saveXp",
                "congrats~!~!~! user reached its goal of '${stats.xpGoal}' by gaining $to xp from submitting answers"
            )
        }

        // Unlike the congrats flags, this holds for every answer once today's xp is at or above
        // the goal, unless App.lastStreakDayReminder already equals today.
        val needSetStreakNotification =
            to >= stats.xpGoal && todayIsoDate != App.lastStreakDayReminder
        // set streak notification
        if (needSetStreakNotification) {
            appRepository.setStreakNotification(true)
        }
    }


    /**
     * Saves a comment for a word. A word with no user row is created through the statistics path
     * as a skipped base word that carries the comment, sentence and address. An existing row only
     * gets its comment replaced and keeps its old sentence and address. The word must exist in
     * wordDao, or the !! throws.
     */
    fun addCommentToWordOrCreate(
        wordId: Long,
        comment: String,
        sentence: String,
        address: SentenceAddressModel,
        enterFromEnum: EnterFromEnum
    ): Flow<Unit> {
        return flow<Unit> {
            val word = getAppDatabase().wordDao().getWord(wordId)
            var userWord = getAppDatabase().userWordDao().getUserWord(wordId)
            if (userWord == null) {
                val base = getBaseLeitnerWord(word, true)!!
                val commentedBase = base.copy(
                    comment = comment,
                    sentence = sentence,
                    address = address
                )
                updateWordAndStatisticsOrCreate(commentedBase, enterFromEnum = enterFromEnum)
            } else {
                // This branch writes straight to userWordDao, so no statistics or analytics change
                // for a word that is already stored.
                userWord = userWord.copy(comment = comment)
                getAppDatabase().userWordDao().insert(userWord)
            }
            emit(Unit)

            getAppLogManager().sendLog(
                "WordNavigation",
                "a comment added to wid =${userWord?.wid}=>(${
                    comment.trim()
                })"
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits the stored word, or a skipped base word built from the search result when the user has
     * no row for it; the base word is not saved here.
     */
    fun getLeitnerWordModel(word: SearchWordModel): Flow<LeitnerWordModel> {
        return flow {
            val leitnerWord = getAppDatabase().userWordDao().getLeitnerWord(word.wid)
            val resultWord = leitnerWord ?: getBaseLeitnerWord(word.toWordEntity(), true)!!
            emit(resultWord)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * This wrapper and the three below build their flow from the overload of the same name that
     * also takes this repository, and run it on Dispatchers.IO.
     */
    fun updateWordToGraduateOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum
    ): Flow<LeitnerWordModel> {
        return flow(updateWordToGraduateOrCreate(leitnerWord, this, enterFromEnum))
            .flowOn(Dispatchers.IO)
    }

    fun updateWordToKnownOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum
    ): Flow<LeitnerWordModel> {
        return flow(updateWordToKnownOrCreate(leitnerWord, this, enterFromEnum))
            .flowOn(Dispatchers.IO)
    }


    /**
     * resetDelay is passed unchanged to that overload.
     */
    fun updateWordToIgnoreOrCreate(
        leitnerWord: LeitnerWordModel,
        resetDelay: Boolean,
        enterFromEnum: EnterFromEnum
    ): Flow<LeitnerWordModel> {

        return flow(
            updateWordToIgnoreOrCreate(
                leitnerWord,
                resetDelay,
                this,
                enterFromEnum
            )
        )
            .flowOn(Dispatchers.IO)
    }


    fun updateWordToLearningOrCreate(
        leitnerWord: LeitnerWordModel,
        enterFromEnum: EnterFromEnum
    ): Flow<LeitnerWordModel> {
        return flow(
            updateWordToLearningOrCreate(
                leitnerWord,
                this,
                enterFromEnum
            )
        )
            .flowOn(Dispatchers.IO)
    }

    /**
     * Emits ceilingLeitnerXp of the all-device sum the query returns for today, or 0 when the
     * query finds none.
     */
    fun getTodayLeitnerXpOfAllDevices(): Flow<Int> {
        return flow<Int> {
            val now = Calendar.getInstance()
            val todayIsoDate = DateUtilImpl.calendarToIsoDate(now)

            val allDevicesExperiencesTillToday =
                getAppDatabase().experienceDao()
                    .getSumAllDevicesExperiencesByDay(todayIsoDate)


            emit(allDevicesExperiencesTillToday?.ceilingLeitnerXp ?: 0)
        }.flowOn(Dispatchers.IO)

    }

    /**
     * Builds the flow from the searchWord overload that takes this repository and the scope.
     */
    fun searchWord(
        text: String,
        scope: SearchWordScopeEnum
    ): Flow<List<SearchWordModel>> {
        return flow(searchWord(text, this, scope)).flowOn(Dispatchers.IO)
    }

    /**
     * Picks the search query by scope. Only ALL is capped at MAXIMUM_SEARCH_RESULTS (500); the
     * other scopes return every match, and the two learning scopes are split on today's ISO date.
     */
    internal suspend fun searchWordBy(
        wordsScope: SearchWordScopeEnum,
        pattern: String
    ): List<SearchWordModel> {
        return when (wordsScope) {
            SearchWordScopeEnum.ALL -> {
                getAppDatabase().wordDao().searchAllWord(pattern, MAXIMUM_SEARCH_RESULTS)
            }
            SearchWordScopeEnum.USER_WORDS -> {
                // USER_WORDS runs its own user-words query, not the KNOWN_OR_GRADUATE one.
                getAppDatabase().wordDao().searchLeitnerUserWords(pattern)
            }

            SearchWordScopeEnum.LEARNING_NEED_TO_REVIEW -> {
                getAppDatabase().wordDao()
                    .searchLearningNeedToReview(pattern, todayIsoDate = DateUtilImpl.getTodayIsoDate())
            }

            SearchWordScopeEnum.LEARNING_NO_NEED_TO_REVIEW -> {
                getAppDatabase().wordDao()
                    .searchLearningNoNeedToReview(pattern, todayIsoDate = DateUtilImpl.getTodayIsoDate())
            }

            SearchWordScopeEnum.KNOWN_OR_GRADUATE -> {
                getAppDatabase().wordDao().searchKnownOrGraduate(pattern)
            }
        }
    }

    /**
     * Reads the definitions from the local table first. On a miss it fetches them from the server,
     * stores them and emits the server copy, so later calls for that wid stay local. A network or
     * HTTP error reaches the collector, and nothing is stored.
     */
    fun getDefinitionsByWid(wid: Long): Flow<DefinitionEntity> {
        return flow<DefinitionEntity> {
            val localDef = getAppDatabase().definitionDao().getDefinitionsByWid(wid)
            if (localDef != null) {
                emit(localDef)
            } else {
                val nDef = getRetrofitService().getDefinitions(wid)
                getAppDatabase().definitionDao().insert(nDef)
                emit(nDef)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Builds sample rows from the media content at the word's address pid. lessonContentCollector
     * gets the shared samples list and this flow's collector, so it is the part that emits.
     */
    fun getSamples(leitnerWord: LeitnerWordModel): Flow<List<SampleRow>> {
        ZLog.i("leitnerWord: $leitnerWord", tag = "pppppppppp")
        return flow {
            val samples = mutableListOf<SampleRow>()

            lessonRepository.getMediaContentModel(leitnerWord.address.pid).collect(
                lessonContentCollector(
                    leitnerWord,
                    this@LeitnerRepository,
                    samples,
                    this
                )
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Turns a failure to load samples into an error row. A 403 HttpException is rethrown instead
     * of becoming a row. Other HTTP errors carry the server's general message, and any other
     * exception has no message. The text resource depends only on isPartSample.
     */
    internal fun getSampleRowError(
        it: Exception,
        isPartSample: Boolean
    ): SampleAdapter.ErrorSampleRow {

        var errorMessage: String? = null
        val rowStringResId = if (it is HttpException) {
            errorMessage = getError(it)?.general
            if (it.code() == 403) {
                throw it
            } else {
                if (isPartSample) {
                    R.string.need_network_for_part_sample
                } else {
                    R.string.need_network_for_server_samples
                }
            }
        } else {
            if (isPartSample) {
                R.string.need_network_for_part_sample
            } else {
                R.string.need_network_for_server_samples
            }
        }
        return SampleAdapter.ErrorSampleRow(
            (0L..Long.MAX_VALUE).random(),
            errorMessage,
            rowStringResId,
            R.drawable.ic_error_no_connection
        )
    }

    /**
     * Reads the HTTP error body as a ServerErrorModel with Gson. Any failure, including a cast of
     * a throwable that is not an HttpException, is printed and gives null.
     */
    private fun getError(throwable: Throwable): ServerErrorModel? {
        return try {
            val errorBody = (throwable as HttpException).response()?.errorBody()
            val errorJson = errorBody?.string() ?: ""
            return Gson().fromJson(errorJson, ServerErrorModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Fetches the server samples for a word id and maps each item to a row with DataMapper.
     */
    private fun getSamples(wid: Long): Flow<List<SampleRow>> {
        return flow<List<SampleRow>> {
            val response = getRetrofitService().getSamples(wid)
            val sampleRowList = response.items.map {
                DataMapper.mapSampleResponseToSampleRow(it)
            }
            emit(
                sampleRowList
            )

        }.flowOn(Dispatchers.IO)
    }

    /**
     * Days from today to the nearest review date the DAO returns, or 0 when the DAO returns null.
     */
    private suspend fun getRemainDayToNextReview(todayIsoDate: Long): Int {
        val nearestDay =
            getAppDatabase().userWordDao().getNearestDayToReview(todayIsoDate = todayIsoDate) ?: return 0
        val todayCalender = DateUtilImpl.longDateToCalendar(todayIsoDate)
        val nearestDayCalendar = DateUtilImpl.longDateToCalendar(nearestDay)
        return DateUtilImpl.getDaysDistance(nearestDayCalendar, todayCalender)
    }

    /**
     * Runs each count query in turn and emits one summary. leitner_xp takes the first value of
     * getTodayLeitnerXpOfAllDevices, and the two learning counts use the same date so they split
     * on one boundary.
     */
    fun getLeitnerWordsCount(): Flow<LeitnerWordsCountModel> {
        return flow<LeitnerWordsCountModel> {
            val todayIsoDate = DateUtilImpl.getTodayIsoDate()

            val leitnerWordsCountModel = LeitnerWordsCountModel(
                needToReviewCount = getAppDatabase().userWordDao()
                    .getLearningNeedToReviewCount(todayIsoDate = todayIsoDate),
                learningNoNeedToReviewCount = getAppDatabase().userWordDao()
                    .getLearningNoNeedToReviewCount(todayIsoDate = todayIsoDate),
                knownOrGraduatedCount = getAppDatabase().userWordDao()
                    .getKnownOrGraduatedCount(),
                reviewedCount = getAppDatabase().userWordDao().getTodayReviewedCount(todayIsoDate = todayIsoDate),
                leitner_xp = getTodayLeitnerXpOfAllDevices().first(),
                remainDayCountToNextReview = getRemainDayToNextReview(todayIsoDate)
            )

            emit(leitnerWordsCountModel)

        }.flowOn(Dispatchers.IO)
    }
//----------------------------------------------------------------------------------------------------------------------companion object--------------------------------------------------------------------------------------------------------------

    companion object {
        /**
         * Terms of the easiness change in getWordEasiness: 0.02 scales (5-x) squared, 0.08 scales
         * (5-x), and 0.1 is the gain for a perfect answer.
         */
        private const val RANGE_X_COEFFICIENT = 0.02f
        private const val DECAY_Z_RANGE_X = 0.08f
        private const val DECAY_C = 0.1f

        /**
         * Cap on the score one answer counts, and the bonus paid when the cap is reached; the two
         * values are equal.
         */
        private const val SCORE_THRESHOLD = 0.5f
        private const val REWARD_SCORE = SCORE_THRESHOLD
        /**
         * Starting easiness for base words, and the clamp bounds used on every easiness update.
         */
        const val DEFAULT_EASINESS = 2.5f
        const val MAXIMUM_EASINESS = 4f
        const val MINIMUM_EASINESS = 1.3f

        /**
         * Result cap used only by the ALL search scope.
         */
        const val MAXIMUM_SEARCH_RESULTS = 500
    }


}
