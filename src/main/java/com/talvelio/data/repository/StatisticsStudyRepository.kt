/*
 * Assembles a day-by-day study history for the signed-in account from the statistics table, legacy
 * summed experience rows and per-device daily experience rows, and derives calendar states, streak
 * lengths and a weekly progress strip from it. getAllStatisticsAndExperiences runs
 * loadStatisticsHistory once, or again on every change of the account's daily rows, and hands the
 * resulting flow with this repository to StreakCalendarFlow or HomeStatisticsFlow. The writers
 * recordStudyXp, applyDailyGoal and refreshVocabularyTotals share the database and the xpGoal app
 * setting with the readers, which use that setting as the goal for today and for days without a
 * stored goal. fillDiscreteStatisticsItems and getLongestStreakFrom depend on the order of the
 * list they receive.
 */
package com.talvelio.data.repository

import androidx.room.withTransaction
import com.talvelio.data.enums.EventStateEnum
import com.talvelio.data.enums.XpStateDailyEnum
import com.talvelio.data.models.DailyXpModel
import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.data.models.WordCountModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.StatisticsEntity
import com.talvelio.data.source.local.entities.experienceDate
import com.talvelio.tools.extensionFunctions.goBackwardDay
import com.talvelio.tools.extensionFunctions.goForwardDay
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class StatisticsStudyRepository @Inject constructor(
	private val appDatabase: AppDatabase, private val appSettingManager: AppSettingManager, private val accountManager: AccountManager
) {
	companion object {
		private const val XP_DEFAULT = 0f
		private const val LISTEN_TIME_DEFAULT = 0f
		const val MIN_REQUIRED_RECORDS = 5
	}

	val limits = arrayOf(0, 100, 500, 2000, 6000, 12000, 20000)

	/**
	 * A freeze flag wins over everything else; otherwise only today's entry can report a missing
	 * streak, and every other day maps to NONE.
	 */
	fun getCalendarState(statisticsExperienceModel: StatisticsExperienceModel): EventStateEnum {
		if (statisticsExperienceModel.streakFreezed) return EventStateEnum.FREEZED_STREAK
		val todayIsoDate = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
		if (statisticsExperienceModel.date == todayIsoDate) {
			if (statisticsExperienceModel.hasStreak().not()) return EventStateEnum.TODAY_NOT_STREAKED
			return EventStateEnum.NONE
		}
		if (statisticsExperienceModel.streakFreezed) return EventStateEnum.FREEZED_STREAK
		return EventStateEnum.NONE
	}

	/**
	 * Gaps are left unfilled here; the raw list and this repository go to StreakCalendarFlow.
	 */
	fun getStreakCalendarData(observeChanges: Boolean = false): Flow<Map<Long, EventStateEnum>> {
		return getAllStatisticsAndExperiences(false, observeChanges).let { StreakCalendarFlow(it, this) }
	}

	/**
	 *  map statistics entity and experiences of all device in one data model and return it
	 */
	fun getAllStatisticsAndExperiences(fillDiscreteSpace: Boolean, observeChanges: Boolean = false) = flow {
		// The account is read once when collection starts, so in observing mode a later account
		// switch keeps observing the old uid.
		val account = accountManager.getAccount()
		val dailyExperienceDao = appDatabase.studyProgressDao()

		suspend fun getData(dailyExperienceRows: List<DailyExperienceEntity>): List<StatisticsExperienceModel> {
			return loadStatisticsHistory(fillDiscreteSpace, dailyExperienceRows, account)
		}

		// With no account, or without observeChanges, a single list is emitted. An empty list
		// rather than null still selects the daily-row mode of loadStatisticsHistory, so legacy
		// summed experiences are not read and only statistics rows plus today's vocabulary counts
		// appear.
		if (observeChanges && account != null) {
			// distinctUntilChanged stops an identical row list from rebuilding the whole history.
			dailyExperienceDao.observeExperiences(account.uid).distinctUntilChanged().collect {
				emit(getData(it))
			}
		} else {
			emit(getData(account?.let { dailyExperienceDao.getExperiences(it.uid) }.orEmpty()))
		}
	}.flowOn(Dispatchers.IO)

	/**
	 * dailyExperienceRows selects the mode. Null means legacy mode: summed experiences, goal and
	 * freeze flag from statistics rows, and hasUpdate always true. A list, even an empty one,
	 * means daily-row mode: merged per-device rows, goal from the row or the current setting,
	 * freeze flag from the row, hasUpdate only where a row exists, and today's word counts
	 * recomputed.
	 */
	internal suspend fun loadStatisticsHistory(
		fillDiscreteSpace: Boolean, dailyExperienceRows: List<DailyExperienceEntity>? = null, account: AccountData? = null,
	): MutableList<StatisticsExperienceModel> {
		val todayIsoDate = DateUtilImpl.getTodayIsoDate()
		val statisticsDao = appDatabase.statisticsDao()
		val statisticsDataModels = statisticsDao.getAllStatisticsSortByDate(todayIsoDate)
		val statisticsDataHashmap = statisticsDataModels.associateBy { it.date }
		val experiences =
			if (dailyExperienceRows != null) mapOf() else appDatabase.experienceDao().sumAllDevicesExperiencesTill(todayIsoDate).associateBy { it.date }
		// This device's legacy history is added first, then rows are grouped by date. A day is
		// dropped when its converted date is null or after today, or when mergeStudyDay yields
		// null.
		val dailyExperiences = historyBeforeRestore(dailyExperienceRows ?: emptyList(), account).groupBy { it.date }.mapNotNull { (date, rows) ->
			val experienceDate = experienceDate(date)?.takeIf { it <= todayIsoDate } ?: return@mapNotNull null
			(rows.mergeStudyDay() ?: return@mapNotNull null).let { experienceDate to it }
		}.toMap()
		// Only computed in daily-row mode, and its presence forces today into the key set below
		// even when today has no row.
		val vocabularyCounts = if (dailyExperienceRows == null) null else readVocabularyTotals()

		val lastXpGoal = appSettingManager.getAppSetting().generalAppSetting.xpGoal
		var knownCounts = WordCountModel()
		var learningCounts = WordCountModel()
		var goal = lastXpGoal
		// Keys from all sources are unioned and sorted ascending. The order matters because word
		// counts and the legacy goal carry forward from the latest earlier statistics row.
		// Example: a statistics row on day 1 with goal 20 and an experience only on day 3 gives
		// day 3 the day-1 counts and goal 20.
		val statisticExperience = (statisticsDataHashmap.keys + experiences.keys + dailyExperiences.keys + listOfNotNull(vocabularyCounts?.let { todayIsoDate })).sorted().map {
			statisticsDataHashmap[it]?.let { statistics ->
				knownCounts = statistics.knownOrGraduatedCount
				learningCounts = statistics.learningCount
				goal = statistics.xpGoal.toInt()
			}
			if (it == todayIsoDate && vocabularyCounts != null) {
				knownCounts = vocabularyCounts.first
				learningCounts = vocabularyCounts.second
			}
			val daily = dailyExperiences[it]
			val experience = experiences[it]
			// In daily-row mode, today and past days without a row both use the current setting.
			val dailyGoal = when (dailyExperienceRows) {
				null -> goal
				else -> if (it == todayIsoDate || daily == null) lastXpGoal else daily.goal
			}
			// Daily-row values win over legacy sums, and a day present only through statistics
			// gets 0 xp and 0 minutes.
			val xp = daily?.xp?.toFloat() ?: experience?.xp ?: XP_DEFAULT
			val studyMinutes = daily?.studyMinutes ?: experience?.studyTimeMinute ?: LISTEN_TIME_DEFAULT
			val streakFreezed = if (dailyExperienceRows == null) statisticsDataHashmap[it]?.streakFreezed == true else daily?.frozen == true
			val hasUpdate = if (dailyExperienceRows == null) true else daily != null
			StatisticsExperienceModel(it, knownCounts, learningCounts, xp, dailyGoal, studyMinutes, streakFreezed, hasUpdate)
		}.toMutableList()
		if (fillDiscreteSpace) fillDiscreteStatisticsItems(statisticExperience)
		return statisticExperience
	}

	// adds the legacy history of this device for days that are not in the given rows yet
	private suspend fun historyBeforeRestore(rows: List<DailyExperienceEntity>, account: AccountData?): List<DailyExperienceEntity> {
		// Nothing is added when there is no account, when the device id is not positive, or when
		// ExperienceSync reports that no restore is needed.
		if (account == null || account.did <= 0L) return rows
		val sync = ExperienceSync(appDatabase)
		if (!sync.needsRestore(account)) return rows
		// Only dates that already have a row for this device are excluded. A legacy row is
		// therefore still added for a date where only other devices have rows, and the merge then
		// combines them.
		val current = rows.filter { it.did == account.did }.mapTo(LinkedHashSet()) { it.date }
		return rows + sync.legacyHistory(account).filter { it.date !in current }
	}

	/**
	 * Placeholder day with a goal of 15, zero xp and minutes, and hasDailyExperience false.
	 */
	fun getEmptyStatistics(isoDate: Long): StatisticsExperienceModel {
		return StatisticsExperienceModel(isoDate, WordCountModel(), WordCountModel(), 0f, 15, 0f, false, false)
	}

	/**
	 * Expects entries sorted ascending by date and mutates the list in place. It extends the list
	 * to today, fills missing days between entries and pads the front to MIN_REQUIRED_RECORDS.
	 */
	fun fillDiscreteStatisticsItems(statisticExperience: MutableList<StatisticsExperienceModel>) {
		// An empty list becomes the five days ending today, and inserting at index 0 while
		// stepping back keeps ascending order.
		if (statisticExperience.isEmpty()) {
			val day = Calendar.getInstance()
			repeat(MIN_REQUIRED_RECORDS) {
				statisticExperience.add(0, getEmptyStatistics(DateUtilImpl.calendarToIsoDate(day)))
				goBackwardDay(day, 1)
			}
		} else {
			val today = Calendar.getInstance()
			val lastDay = DateUtilImpl.longDateToCalendar(
				statisticExperience.last().date
			)
			// add space today and last item of items
			while (DateUtilImpl.diffDaysBetweenTwoCalendars(lastDay, today) > 0) {
				// Appended days copy the last entry's word counts and goal with xp, minutes and
				// freeze cleared, for as long as diffDaysBetweenTwoCalendars reports today as
				// later.
				goForwardDay(lastDay, 1)
				val lastDate = statisticExperience.last().copy(
					xp = 0f, date = DateUtilImpl.calendarToIsoDate(lastDay), listenTimeMinute = 0f, hasDailyExperience = false, streakFreezed = false
				)
				statisticExperience.add(lastDate)
			}
			// add space item between items
			var index = 1
			// For each pair, the missing days are inserted before the current entry as copies of
			// the previous entry. Example: dates 1st and 4th give spaceDay 3, so the 2nd (4th
			// minus 2) and then the 3rd (4th minus 1) are inserted. index advances for each
			// insert, so the loop resumes at the original entry.
			while (index < statisticExperience.size) {
				val previousDayModel = DateUtilImpl.longDateToCalendar(statisticExperience[index - 1].date)
				val currentDayModel = DateUtilImpl.longDateToCalendar(statisticExperience[index].date)
				var spaceDay = DateUtilImpl.diffDaysBetweenTwoCalendars(previousDayModel, currentDayModel)
				while (spaceDay > 1) {
					spaceDay -= 1
					val dummyDayModel = currentDayModel.clone() as Calendar
					goBackwardDay(dummyDayModel, spaceDay)
					val dummyActiveDayDate = statisticExperience[index - 1].copy(
						xp = 0f, date = DateUtilImpl.calendarToIsoDate(dummyDayModel), hasDailyExperience = false, streakFreezed = false, listenTimeMinute = 0f
					)
					statisticExperience.add(index, dummyActiveDayDate)
					index += 1
				}
				index += 1
			}
			// fill 5 data card at start of list
			while (statisticExperience.size < MIN_REQUIRED_RECORDS) {
				// Front padding uses empty placeholders rather than copies, so their counts start
				// at zero.
				val beforeFirstDay = DateUtilImpl.longDateToCalendar(statisticExperience[0].date)
				goBackwardDay(beforeFirstDay, 1)
				val beforeFirstDayModel = getEmptyStatistics(DateUtilImpl.calendarToIsoDate(beforeFirstDay))
				statisticExperience.add(0, beforeFirstDayModel)
			}
		}
	}

	/**
	 *  get today record in statistics db if not exist then create it
	 */
	suspend fun getTodayStatisticsOrCreate(): StatisticsEntity {
		// Reuses the stored row; otherwise createTodayStatistics writes a new one with fresh
		// vocabulary totals.
		val todayIsoDate = DateUtilImpl.calendarToIsoDate(Calendar.getInstance())
		val statisticsDao = appDatabase.statisticsDao()
		val statistics = statisticsDao.getStatisticsByDate(todayIsoDate)
		if (statistics != null) return statistics
		val newTodayRecord = createTodayStatistics(todayIsoDate)
		return newTodayRecord
	}

	/**
	 * Adds gainedXp and studyMinutes to today's row for device did. Returns the xp granted beyond
	 * the real gain when reachDailyGoal tops the day up to the goal, and 0 otherwise.
	 */
	internal suspend fun recordStudyXp(did: Long, gainedXp: Float, studyMinutes: Float = 0f, reachDailyGoal: Boolean = false): Int {
		if (gainedXp <= 0f && !reachDailyGoal) return 0
		return appDatabase.withTransaction {
			val account = accountManager.getAccount() ?: return@withTransaction 0
			// Calls for another device, or with no account, change nothing.
			if (account.did != did) return@withTransaction 0
			val todayIsoDate = DateUtilImpl.getTodayIsoDate()
			val today = experienceDate(todayIsoDate)
			val goal = appSettingManager.getAppSetting().generalAppSetting.xpGoal
			val dailyDao = appDatabase.studyProgressDao()
			val localDaily = dailyDao.getExperience(account.uid, today, did)
			val legacy = if (localDaily != null) null else appDatabase.experienceDao().get(todayIsoDate, did)
			// The existing value comes from today's daily row, or from this device's legacy row
			// when no daily row exists yet.
			val gained = localDaily?.gainedXp ?: legacy?.xp ?: 0f
			// Other devices' xp is read only when topping up, with each row rounded to an Int.
			val othersXp = if (reachDailyGoal) dailyDao.getExperiencesForDate(account.uid, today).filter { it.did != did }.sumOf { it.gainedXp.roundToInt() } else 0
			val total = gained + othersXp + gainedXp
			val completeGoal = reachDailyGoal && total < goal
			if (gainedXp <= 0f && !completeGoal) return@withTransaction 0
			// When topping up, this device's row is set so that it plus othersXp equals the goal.
			// Example: goal 50, gained 10, othersXp 25 and gainedXp 5 give total 40, which saves
			// 25 and returns 50 minus 40 = 10.
			val result = if (completeGoal) goal - othersXp.toFloat() else gainedXp + gained
			val studyed = (localDaily?.studyTimeMinute ?: legacy?.studyTimeMinute ?: 0f) + studyMinutes
			// The upload flag is carried over so a rewrite keeps it; a legacy source yields false.
			val uploaded = localDaily?.uploadStarted == true
			dailyDao.saveExperience(DailyExperienceEntity(account.uid, today, did, result, goal, frozen = false, uploadStarted = uploaded, studyTimeMinute = studyed))
			if (completeGoal) goal - total.roundToInt() else 0
		}
	}

	/**
	 * Today's stored goal changes only while today's xp is still below the old goal, so a day
	 * already reached keeps its goal. The setting itself is always updated, after the transaction.
	 */
	internal suspend fun applyDailyGoal(xp: Int) {
		appDatabase.withTransaction {
			val todayIsoDate = DateUtilImpl.getTodayIsoDate()
			val statisticsDao = appDatabase.statisticsDao()
			val statistics = statisticsDao.getStatisticsByDate(todayIsoDate)
			if (statistics != null && statistics.xpGoal != xp.toLong()) {
				val account = accountManager.getAccount()
				val localDaily = account?.let {
					appDatabase.studyProgressDao().getExperiencesForDate(it.uid, experienceDate(todayIsoDate)).mergeStudyDay()?.xp?.toFloat()
				}
				// Falls back to the all-device legacy sum when there is no account or the merged
				// daily rows give null.
				val gainedXp = localDaily ?: appDatabase.experienceDao().getSumAllDevicesExperiencesByDay(todayIsoDate)?.xp ?: 0f
				if (gainedXp < statistics.xpGoal) statisticsDao.updateXpGoal(todayIsoDate, xp)
			}
		}
		appSettingManager.getAppSetting().generalAppSetting.let { if (it.xpGoal != xp) it.xpGoal = xp }
	}

	/**
	 * Suspends until the account's rows for day reach the goal read at the start. Returns false at
	 * once when there is no account or the goal is zero or less.
	 */
	internal suspend fun awaitDailyGoal(day: Long): Boolean {
		val baseAccount = accountManager.getAccount() ?: return false
		val xpGoal = appSettingManager.getAppSetting().generalAppSetting.xpGoal
		if (xpGoal <= 0) return false
		appDatabase.studyProgressDao().observeExperiencesForDate(baseAccount.uid, experienceDate(day)).first {
			// This device's xp is summed unrounded and other devices' xp rounded, the same
			// rounding recordStudyXp uses for others.
			it.sumOf { row -> if (row.did == baseAccount.did) row.gainedXp.toDouble() else row.gainedXp.roundToInt().toDouble() } >= xpGoal
		}
		// True only if the same account is still signed in when the goal is reached.
		return accountManager.getAccount()?.uid == baseAccount.uid
	}

	suspend fun createTodayStatistics(today: Long) = refreshVocabularyTotals(today)

	/**
	 * Keeps an existing row's goal and freeze flag and replaces only the word counts; without a
	 * row, the goal comes from the setting.
	 */
	suspend fun refreshVocabularyTotals(today: Long = DateUtilImpl.getTodayIsoDate()): StatisticsEntity {
		val statisticsDao = appDatabase.statisticsDao()
		val currentToday = statisticsDao.getStatisticsByDate(today)
		val (knownCounts, learningCounts) = readVocabularyTotals()
		val updatedToday = StatisticsEntity(
			today, knownCounts, learningCounts, currentToday?.xpGoal ?: appSettingManager.getAppSetting().generalAppSetting.xpGoal.toLong(), streakFreezed = currentToday?.streakFreezed ?: false
		)
		statisticsDao.insertWithoutMakeHasUpdateTrue(updatedToday)
		return updatedToday
	}

	/**
	 * Each count row increments the known and learning models under its type.
	 */
	private suspend fun readVocabularyTotals(): Pair<WordCountModel, WordCountModel> {
		val knownCounts = WordCountModel()
		val learningCounts = WordCountModel()
		val vocabularyCounts = appDatabase.statisticsDao().getVocabularyCounts(150f)
		vocabularyCounts.forEach { count ->
			knownCounts.increment(count.type, count.known)
			learningCounts.increment(count.type, count.learning)
		}
		return knownCounts to learningCounts
	}

	/**
	 *     get data from db and remap to data model for view
	 */
	fun getHomeStatisticsData(observeChanges: Boolean = false): Flow<HomeStatisticsDataModel> {
		// Same unfilled history as the streak calendar, wrapped by HomeStatisticsFlow.
		return getAllStatisticsAndExperiences(false, observeChanges).let { HomeStatisticsFlow(it, this) }.flowOn(
			Dispatchers.IO
		)
	}

	/**
	 * Emits one snapshot and does not observe later changes.
	 */
	fun getAllStatisticsData(): Flow<List<StatisticsEntity>> {
		return flow {
			emit(appDatabase.statisticsDao().getAllStatisticsSortByDate())
		}.flowOn(Dispatchers.IO)
	}

	/**
	 * Expects entries newest first, because each step moves the expected date back one day. A run
	 * grows only while dates are consecutive and xp reaches the goal, and the result is the larger
	 * of currentLongest and the longest run from firstStreakIndex.
	 */
	fun getLongestStreakFrom(statisticsExperiencesModels: List<StatisticsExperienceModel>, firstStreakIndex: Int, currentLongest: Int): Int {
		var newStreak = currentLongest
		var longestStreak = 0
		// An out-of-range start index falls back to the first entry.
		val longestDateSortList = if (firstStreakIndex > statisticsExperiencesModels.lastIndex) 0 else firstStreakIndex
		var lastDateModel = DateUtilImpl.longDateToCalendar(
			statisticsExperiencesModels[longestDateSortList].date
		)
		statisticsExperiencesModels.subList(longestDateSortList, statisticsExperiencesModels.size).forEach { dailyRecord ->
			val expectedIsoDate = DateUtilImpl.calendarToIsoDate(lastDateModel)
			if (dailyRecord.date == expectedIsoDate && dailyRecord.xp >= dailyRecord.xpGoal) {
				longestStreak += 1
			} else {
				if (longestStreak > newStreak) newStreak = longestStreak
				// A break restarts the run at the current entry, counting it as 1 if its goal was
				// met. Example: met days 10 and 8 give two runs of 1, since day 9 is missing.
				longestStreak = if (dailyRecord.xp >= dailyRecord.xpGoal) 1 else 0
				lastDateModel = DateUtilImpl.longDateToCalendar(dailyRecord.date)
			}
			goBackwardDay(lastDateModel, 1)
		}
		//check end of list fo record streak for last item of list
		if (longestStreak > newStreak) newStreak = longestStreak
		return newStreak
	}

	/**
	 * Builds seven slots for the current week: earlier slots are past, the current slot is today
	 * and later slots are future. It then fills percentages and states from entries dated from the
	 * week start to today.
	 */
	fun prepareDailyStudyModels(data: List<StatisticsExperienceModel>): List<DailyXpModel> {
		val currentDate = Calendar.getInstance()
		val todayTimeStamp = DateUtilImpl.calendarToIsoDate(currentDate)
		val dailyStudyModels = ArrayList<DailyXpModel>()
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so modulo 7 puts Saturday at 0 and
		// Friday at 6, and the week starts on Saturday. Example: a Tuesday gives index 3, with
		// slots 0 to 2 past and 4 to 6 future.
		val currentDayIndex = currentDate[Calendar.DAY_OF_WEEK] % 7
		goBackwardDay(currentDate, currentDayIndex)
		// currentDate has just been moved back to Saturday, so todayTimeStamp had to be taken
		// before the move.
		val startWeekDate = DateUtilImpl.calendarToIsoDate(currentDate)
		repeat(7) {
			when {
				currentDayIndex > it -> {
					dailyStudyModels.add(DailyXpModel(XpStateDailyEnum.PAST_NOT_ENOUGH_STUDY, 0, it))
				}
				currentDayIndex == it -> {
					dailyStudyModels.add(DailyXpModel(XpStateDailyEnum.TODAY_NOT_ENOUGH_STUDY, 0, it))
				}
				else -> dailyStudyModels.add(DailyXpModel(XpStateDailyEnum.FUTURE, 0, it))
			}
		}
		data.forEach { day ->
			val studyDay = day.date
			if (startWeekDate <= studyDay && studyDay <= todayTimeStamp) {
				val studyXp = day.xp.toInt()
				val goalXp = day.xpGoal
				// Integer percent, for example 30 xp of a 50 goal gives 60. A zero goal yields 0,
				// and the value can exceed 100.
				val progress = if (goalXp != 0) (studyXp * 100) / goalXp else 0
				val dayOfWeek = DateUtilImpl.longDateToCalendar(
					studyDay
				)[Calendar.DAY_OF_WEEK] % 7
				dailyStudyModels[dayOfWeek].xpPercent = progress
				dailyStudyModels[dayOfWeek].weekDayIndex = dayOfWeek
				if (studyXp >= goalXp) {
					dailyStudyModels[dayOfWeek].xpStateDailyEnum =
						if (todayTimeStamp == studyDay) XpStateDailyEnum.TODAY_ENOUGH_STUDY else XpStateDailyEnum.PAST_ENOUGH_STUDY
				}
				// A frozen day shows as frozen even when its goal was reached.
				if (day.streakFreezed) dailyStudyModels[dayOfWeek].xpStateDailyEnum = XpStateDailyEnum.STREAK_FREEZED
			}
		}
		return dailyStudyModels
	}
}
