/*
 * Builds a per-day series of study statistics and XP from the local database, and derives
 * home-screen figures from it: current and longest streaks, a known-word level and a week of daily
 * XP progress. getAllStatisticsAndExperiences merges per-day statistics rows with per-day XP
 * totals summed across devices, and carries word counts and the XP goal forward over days that
 * have no statistics row. It can also pad the series through fillDiscreteStatisticsItems.
 * getHomeStatisticsData collects that series once and walks it newest first to count the current
 * streak, then hands it to getLongestStreakFrom and prepareDailyStudyModels. createTodayStatistics
 * stores a snapshot of the current word counts as today's row and makes sure today's experience
 * row exists for the current account.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.ExperienceEntity
import com.talvelio.data.entities.StatisticsEntity
import com.talvelio.data.enums.WordTypeEnum
import com.talvelio.data.enums.XpStateDailyEnum
import com.talvelio.data.models.DailyXpModel
import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.data.models.WordCountModel
import com.talvelio.data.responses.NotificationCountResponse
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.extensionFunctions.goBackwardDay
import com.talvelio.tools.extensionFunctions.goForwardDay
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.utils.log.ZLog
import java.util.Calendar
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * appSettingManager supplies the XP goal used for new rows and as the starting goal, and
 * accountManager supplies the account did that keys experience rows.
 */
class StatisticsStudyRepository(
    private val appSettingManager: AppSettingManager, private val accountManager: AccountManager
) : BaseRepository() {

    /**
     * Known-word thresholds in ascending order: level n covers limits[n] inclusive up to
     * limits[n+1] exclusive, and any count of 20000 or more is reported as top level 6.
     */
    private val limits = arrayOf(0, 100, 500, 2_000, 6_000, 12_000, 20_000)

    companion object {
        private const val LISTEN_TIME_DEFAULT = 0f
        private const val XP_DEFAULT = 0f
        // Minimum length of a padded series; fillDiscreteStatisticsItems prepends earlier empty
        // days until the list reaches this size.
        const val MIN_REQUIRED_RECORDS = 5
    }

    /**
     * if [fillDiscreteSpace] = true then missing statistics between days
     * will be filled with default empty item
     */
    fun getAllStatisticsAndExperiences(fillDiscreteSpace: Boolean): Flow<List<StatisticsExperienceModel>> =
        flow {
            val calendar = Calendar.getInstance()
            // Today's date is the upper bound passed to both DAO queries.
            val toIsoDate = DateUtilImpl.calendarToIsoDate(calendar)
            // associateBy keeps the last row for a repeated date, so each date maps to exactly one
            // entity.
            val statistics = appDatabase.statisticsDao().getAllStatisticsSortByDate(toIsoDate).associateBy({ it.date }, { it })
            val experiences =
                appDatabase.experienceDao().sumAllDevicesExperiencesTill(toIsoDate).associateBy({ it.date }, { it })

            // The union of the key sets lists a day once, whether it has only XP, only a
            // statistics row, or both.
            val allDates = statistics.keys + experiences.keys
            val allStatistics = mutableListOf<StatisticsExperienceModel>()
            // Carry-forward state: the counts and goal of the latest statistics row seen so far,
            // starting from empty counts and the current setting goal.
            var preKnownOrGraduatedCount = WordCountModel()
            var preLearningCount = WordCountModel()
            var preXpGoal = appSettingManager.getAppSetting().generalAppSetting.xpGoal
            // Ascending order makes each day inherit the previous row's values; e.g. a statistics
            // row on day 1 with goal 20 and only 12 XP on day 2 gives day 2 the day 1 counts, goal
            // 20 and xp 12.
            allDates.sorted().forEach { date ->
                statistics[date]?.let {
                    preKnownOrGraduatedCount = it.knownOrGraduatedCount
                    preLearningCount = it.learningCount
                    preXpGoal = it.xpGoal.toInt()
                }
                allStatistics.add(
                    StatisticsExperienceModel(
                        date,
                        preKnownOrGraduatedCount,
                        preLearningCount,
                        experiences[date]?.xp ?: XP_DEFAULT,
                        preXpGoal,
                        experiences[date]?.studyTimeMinute ?: LISTEN_TIME_DEFAULT
                    )
                )
            }
            val statisticsList: MutableList<StatisticsExperienceModel> = allStatistics.toMutableList()
            if (fillDiscreteSpace) {
                fillDiscreteStatisticsItems(statisticsList)
            }
            emit(statisticsList)
        }.flowOn(Dispatchers.IO)

    /**
     * Placeholder day with zero counts, XP and time and a fixed goal of 15 that does not come from
     * the settings.
     */
    fun getEmptyStatistics(isoDate: Long) = StatisticsExperienceModel(
        date = isoDate,
        knownOrGraduatedCount = WordCountModel(),
        learningCount = WordCountModel(),
        xp = 0f,
        xpGoal = 15,
        listenTimeMinute = 0f,
    )

    /**
     * Mutates the list in place and expects ascending, distinct dates. It extends the list to
     * today, fills interior gaps and then prepends days up to MIN_REQUIRED_RECORDS. An empty list
     * becomes five empty days ending today.
     */
    fun fillDiscreteStatisticsItems(statisticExperience: MutableList<StatisticsExperienceModel>) {
        if (statisticExperience.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            val lastItem = DateUtilImpl.longDateToCalendar(statisticExperience.last().date)
            while (DateUtilImpl.diffDaysBetweenTwoCalendars(lastItem, calendar) > 0) {
                lastItem.goForwardDay(1)
                // The copy keeps the last record's word counts and goal but zeroes XP and listen
                // time, so filler days show no study.
                val newEntity = statisticExperience.last().copy(
                    date = DateUtilImpl.calendarToIsoDate(lastItem), xp = 0f, listenTimeMinute = 0f
                )
                statisticExperience.add(newEntity)
            }

            // Interior pass example: for [day1, day4], diff is 3, so day2 is inserted and then
            // day3, both copies of the preceding record, giving [day1, day2, day3, day4].
            var index = 1
            while (index < statisticExperience.size) {
                val c1 = DateUtilImpl.longDateToCalendar(statisticExperience[index - 1].date)
                val c2 = DateUtilImpl.longDateToCalendar(statisticExperience[index].date)
                var diff = DateUtilImpl.diffDaysBetweenTwoCalendars(c1, c2)

                while (diff > 1) {
                    diff--
                    val calendar = c2.clone() as Calendar
                    // Each step inserts the day that lies diff days before c2, after diff has been
                    // reduced. Index is advanced so that it keeps pointing at the record that
                    // follows the gap.
                    calendar.goBackwardDay(diff)
                    val newEntity = statisticExperience[index - 1].copy(
                        date = DateUtilImpl.calendarToIsoDate(calendar), xp = 0f, listenTimeMinute = 0f
                    )
                    statisticExperience.add(index, newEntity)
                    index++
                }
                index++
            }
            // Days before the earliest record use getEmptyStatistics, so no counts are carried
            // backward.
            while (statisticExperience.size < MIN_REQUIRED_RECORDS) {
                val c1 = DateUtilImpl.longDateToCalendar(statisticExperience[0].date)
                c1.goBackwardDay(1)
                statisticExperience.add(0, getEmptyStatistics(DateUtilImpl.calendarToIsoDate(c1)))
            }
        } else {
            val calendar = Calendar.getInstance()
            // Each insertion goes to the front while the calendar steps back, so the list stays
            // ascending and ends with today.
            repeat(MIN_REQUIRED_RECORDS) {
                statisticExperience.add(0, getEmptyStatistics(DateUtilImpl.calendarToIsoDate(calendar)))
                calendar.goBackwardDay(1)
            }
        }
    }

    suspend fun getTodayStatisticsOrCreate(): StatisticsEntity {
        val calendar = Calendar.getInstance()
        val today = DateUtilImpl.calendarToIsoDate(calendar)

        // A missing row is built and inserted by createTodayStatistics, so later calls find it.
        return appDatabase.statisticsDao().getStatisticsByDate(today) ?: createTodayStatistics(today)
    }

    suspend fun createTodayStatistics(today: Long): StatisticsEntity {
        // Slot 0 counts words, 1 phrases and 2 phrasal verbs. Ignored records and other types are
        // not counted, and a null query result leaves all counts at zero.
        val knownOrGraduatedCount = arrayOf(0, 0, 0)
        val learningCount = arrayOf(0, 0, 0)

        val wordStatusAndType = appDatabase.statisticsDao().getAllWordStatusTypes()
        wordStatusAndType?.let {
            for (wordRecord in wordStatusAndType) {
                if (wordRecord.isNotIgnored()) {
                    when (wordRecord.type) {
                        WordTypeEnum.WORD.type -> {
                            if (wordRecord.isKnownOrGraduated()) knownOrGraduatedCount[0]++
                            else learningCount[0]++
                        }
                        WordTypeEnum.PHRASE.type -> {
                            if (wordRecord.isKnownOrGraduated()) knownOrGraduatedCount[1]++
                            else learningCount[1]++
                        }
                        WordTypeEnum.PHRASAL_VERB.type -> {
                            if (wordRecord.isKnownOrGraduated()) knownOrGraduatedCount[2]++
                            else learningCount[2]++
                        }
                    }
                }
            }
        }

        val newStatisticsEntity = StatisticsEntity(
            date = today,
            knownOrGraduatedCount = WordCountModel(
                knownOrGraduatedCount[0], knownOrGraduatedCount[1], knownOrGraduatedCount[2]
            ),
            learningCount = WordCountModel(
                learningCount[0], learningCount[1], learningCount[2]
            ),
            xpGoal = appSettingManager.getAppSetting().generalAppSetting.xpGoal
        )
        // The returned entity is the object built here, not a row read back after the insert.
        appDatabase.statisticsDao().insert(newStatisticsEntity)

        // With no account, did 0L is used both for the lookup and for the new row.
        val experienceEntity = appDatabase.experienceDao().get(today, accountManager.getAccount()?.did ?: 0L)
        // An existing experience row for today is left untouched, so XP already earned is kept.
        if (experienceEntity == null) {
            val newExperienceEntity = ExperienceEntity(
                date = today,
                accountDid = accountManager.getAccount()?.did ?: 0L,
                xp = 0f,
                studyTimeMinute = 0f
            )
            appDatabase.experienceDao().insert(newExperienceEntity)
        }
        return newStatisticsEntity
    }

    fun getHomeStatisticsData(): Flow<HomeStatisticsDataModel> {
        val localToday = Calendar.getInstance()
        // today is fixed when this method is called, not when the flow is collected.
        val today = DateUtilImpl.calendarToIsoDate(localToday)

        return flow {
            var streakNumber = 0
            var breakIndex = 0
            var hasStreakToday = false
            var nextLimitXpRemaining = 0
            var limitLevelPercent = 0
            var limitCurrentLevel = 0
            // Reversed so index 0 is the newest record, which is the order the streak loop and
            // getLongestStreakFrom both walk.
            val statistics = getAllStatisticsAndExperiences(false).first().reversed()
            val lastItem = statistics.firstOrNull()
            // When the newest record does not report a streak for today, the xpGoal of the
            // settings object is overwritten with that record's goal.
            if (lastItem != null && lastItem.hasStreakToday(today).not()) {
                val generalAppSetting = appSettingManager.getAppSetting().generalAppSetting
                generalAppSetting.xpGoal = lastItem.xpGoal
            }

            // The level uses the word and phrasal verb counts of the newest record; phrases are
            // not included, and the count is 0 when there are no records.
            val lastKnownWords = lastItem?.knownOrGraduatedCount?.let { it.word + it.phrasalVerb } ?: 0

            val xpToday = if (lastItem != null && lastItem.date == today) {
                // Rounded up, so 2.1 XP shows as 3.
                ceil(lastItem.xp).toInt()
            } else {
                0
            }

            val xpTotal: Float = statistics.sumOf { record -> record.xp.toDouble() }.toFloat()

            ZLog.i("lastDayKnownWords = $lastKnownWords", tag = "ffsdn200950")
            // Example: 800 known words falls in 500..2000, giving percent (300*100)/1500 = 20,
            // remaining 1200 and level 2.
            if (lastKnownWords < limits.last()) {
                for (i in 1 until limits.size) {
                    if (limits[i - 1] <= lastKnownWords && lastKnownWords < limits[i]) {
                        limitLevelPercent = (lastKnownWords - limits[i - 1]) * 100 / (limits[i] - limits[i - 1])
                        nextLimitXpRemaining = limits[i] - lastKnownWords
                        limitCurrentLevel = i - 1
                        break
                    }
                }
            } else {
                // At or above the last threshold there is no next level, which is marked by
                // remaining -1, level 6 and 100 percent.
                nextLimitXpRemaining = -1
                limitCurrentLevel = limits.lastIndex
                limitLevelPercent = 100
            }
            ZLog.i("statistics.size = ${statistics.size} - xpTotal = $xpTotal", tag = "ffsdn422")
            val statisticsWeekDayCalendar = Calendar.getInstance()
            // When the newest record is not today, the expected date starts at yesterday, so an
            // unrecorded today does not end the streak.
            if (lastItem == null || lastItem.date != today) {
                statisticsWeekDayCalendar.goBackwardDay(1)
            }
            for ((index, statistic) in statistics.withIndex()) {
                val calendarToIsoDate = DateUtilImpl.calendarToIsoDate(statisticsWeekDayCalendar)
                ZLog.i("statistics.date = ${statistic.date} - todayIsoDate = $today", tag = "ffsdn421")
                // A record counts when it sits on the expected day and its XP, truncated to an
                // integer, reaches its goal.
                if (statistic.date == calendarToIsoDate && statistic.xp.toInt() >= statistic.xpGoal) {
                    if (statistic.date == today) {
                        hasStreakToday = true
                    }
                    streakNumber++
                } else if (statistic.date != today) {
                    // today is skipped instead of breaking the streak
                    breakIndex = index
                    break
                }
                // The expected date steps back after every counted record and also after a skipped
                // today record.
                statisticsWeekDayCalendar.goBackwardDay(1)
            }
            // getLongestStreakFrom reads the element at its start index, so an empty list is
            // handled here.
            val longestStreak = if (statistics.isEmpty()) {
                0
            } else {
                // The current streak seeds the longest, so the result is never shorter than it.
                getLongestStreakFrom(statistics, breakIndex, streakNumber)
            }
            if (streakNumber == 0) {
                hasStreakToday = false
            }
            val dailyModels = prepareDailyStudyModels(statistics)
            emit(
                HomeStatisticsDataModel(
                    nextLimitXpRemaining = nextLimitXpRemaining,
                    limitCurrentLevel = limitCurrentLevel,
                    limitLevelPercent = limitLevelPercent,
                    streakNumber = streakNumber,
                    longestStreak = longestStreak,
                    hasStreakToday = hasStreakToday,
                    xpTotal = xpTotal,
                    xpToday = xpToday,
                    dailyStudyModel = dailyModels
                )
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Expects a non-empty list ordered newest first. It counts runs of consecutive days that meet
     * their goal, starting at firstStreakIndex. Example: dates 10, 9, 7 all met and 6 missed give
     * runs 2, 1 and 0, so the result is max(2, currentLongest).
     */
    fun getLongestStreakFrom(
        statisticsExperiencesModels: List<StatisticsExperienceModel>, firstStreakIndex: Int, currentLongest: Int
    ): Int {
        // An out-of-range index falls back to scanning from the newest record.
        val startIndex = if (firstStreakIndex > statisticsExperiencesModels.lastIndex) 0 else firstStreakIndex

        var temp = 0
        var longest = currentLongest
        var dbCalendar = DateUtilImpl.longDateToCalendar(statisticsExperiencesModels[startIndex].date)
        statisticsExperiencesModels.subList(startIndex, statisticsExperiencesModels.size).forEach { item ->
            val calendarToIsoDate = DateUtilImpl.calendarToIsoDate(dbCalendar)
            // Raw float XP is compared here, while the current-streak loop truncates XP to an
            // integer first.
            if (item.date == calendarToIsoDate && item.xp >= item.xpGoal) {
                temp++
            } else {
                if (temp > longest) {
                    longest = temp
                }
                // A record that breaks the sequence starts a new run of 1 if it meets its own
                // goal, and the expected date is re-anchored at its date.
                temp = if (item.xp >= item.xpGoal) {
                    1
                } else {
                    0
                }
                dbCalendar = DateUtilImpl.longDateToCalendar(item.date)
            }
            dbCalendar.goBackwardDay(1)
        }
        // The final run is checked too, since the loop only compares runs when one breaks.
        return if (temp > longest) temp else longest
    }

    private fun prepareDailyStudyModels(
        statisticsExperiencesModels: List<StatisticsExperienceModel>
    ): MutableList<DailyXpModel> {
        val calendar = Calendar.getInstance()
        val todayDate = DateUtilImpl.calendarToIsoDate(calendar)

        val dailyStudyModels = mutableListOf<DailyXpModel>()
        // DAY_OF_WEEK % 7 maps Saturday to 0, Sunday to 1 and on to Friday at 6, so slot 0 is
        // Saturday; a Wednesday gives 4.
        val todayDay = calendar.get(Calendar.DAY_OF_WEEK) % 7

        // Moves back to the most recent Saturday (today when it is Saturday), the start of the
        // displayed week.
        calendar.goBackwardDay(todayDay)
        val lastWeekDate = DateUtilImpl.calendarToIsoDate(calendar)

        // Slots before today start as past, today's slot as today and later slots as future, all
        // at 0 percent.
        for (index in 0 until 7) {
            if (todayDay > index) {
                //regular days in past
                dailyStudyModels.add(
                    DailyXpModel(
                        xpState = XpStateDailyEnum.PAST_NOT_ENOUGH_STUDY, weekDayIndex = index, xpPercent = 0
                    )
                )
            } else if (todayDay == index) {
                //today
                dailyStudyModels.add(
                    DailyXpModel(
                        xpState = XpStateDailyEnum.TODAY_NOT_ENOUGH_STUDY, weekDayIndex = index, xpPercent = 0
                    )
                )
            } else {
                //future days
                dailyStudyModels.add(
                    DailyXpModel(xpState = XpStateDailyEnum.FUTURE, weekDayIndex = index, xpPercent = 0)
                )
            }
        }

        statisticsExperiencesModels.forEachIndexed { index, statisticsExperiencesModel ->
            if (statisticsExperiencesModel.date in lastWeekDate..todayDate) {
                // Only records dated from that Saturday through today are used, compared
                // numerically as Long dates.
                val date = statisticsExperiencesModel.date
                val xp = statisticsExperiencesModel.xp.toInt()
                val xpPercent = if (statisticsExperiencesModel.xpGoal != 0) {
                    // Integer percent with no cap: 30 XP on goal 15 gives 200, and a goal of 0
                    // gives 0.
                    xp * 100 / statisticsExperiencesModel.xpGoal
                } else 0
                // The same % 7 mapping places the record in the slot of its own weekday.
                val weekDay = DateUtilImpl.longDateToCalendar(date).get(Calendar.DAY_OF_WEEK) % 7

                dailyStudyModels[weekDay].xpPercent = xpPercent
                // The weekday index is set from the record's date.
                dailyStudyModels[weekDay].weekDayIndex = weekDay
                // Only records that reach their goal change state; others keep their initial state
                // but still show their percent.
                if (xp >= statisticsExperiencesModel.xpGoal) {
                    if (todayDate == date) {
                        dailyStudyModels[weekDay].xpState = XpStateDailyEnum.TODAY_ENOUGH_STUDY
                    } else {
                        dailyStudyModels[weekDay].xpState = XpStateDailyEnum.PAST_ENOUGH_STUDY
                    }
                }
            }
        }
        return dailyStudyModels
    }

    fun getNotificationCount(): Flow<NotificationCountResponse> {
        // Emits the single request result on IO; an exception from the request reaches the
        // collector.
        return flow {
            emit(retrofitService.notificationCountRequest())
        }.flowOn(Dispatchers.IO)
    }
}
