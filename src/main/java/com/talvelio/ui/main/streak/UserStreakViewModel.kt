/*
 * Loads home statistics from the repository, logs a streak analytics event with the current time
 * and streak values, and publishes each result through statisticsData. Separately, it turns a
 * current and longest streak into a primary and secondary message pair and wraps them with daily
 * XP data into a StreakModel published through streakModelEvent. The two paths share no state
 * beyond the injected dependencies, and getStreakModel always calls getCongratsMessages before
 * publishing.
 */
package com.talvelio.ui.main.streak

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.models.DailyXpModel
import com.talvelio.data.models.HomeStatisticsDataModel
import com.talvelio.data.models.StreakMessageModel
import com.talvelio.data.models.StreakModel
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appSettingManager.AppSettingManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class UserStreakViewModel @Inject constructor(
    val statisticsStudyRepository: StatisticsStudyRepository,
    val appSettingManager: AppSettingManager
) : BaseViewModel() {
    /**
     * Mutable backing field that only this ViewModel writes; observers read it through the
     * read-only statisticsData below.
     */
    private val _statisticsData: SingleLiveEvent<HomeStatisticsDataModel> =
        SingleLiveEvent()
    val statisticsData: LiveData<HomeStatisticsDataModel> = _statisticsData

    private val _streakModelEvent: SingleLiveEvent<StreakModel> = SingleLiveEvent()
    val streakModelEvent: LiveData<StreakModel> = _streakModelEvent

    /**
     * Each call starts a new collection in viewModelScope, so calling it twice leaves two
     * collectors running until the ViewModel is cleared.
     */
    fun loadStatisticsData() {
        statisticsStudyRepository.getHomeStatisticsData(false)
            .onEach { homeStatisticsDataModel ->
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                // Formatting the current time and parsing it back with the same pattern drops the
                // milliseconds, so the analytics call gets the current time at whole-second
                // precision, e.g. 10:15:42.731 becomes 10:15:42.
                dateFormat.format(Date())?.let { date ->
                    appAnalyticsManager.streakMaintainEvent(
                        dateFormat.parse(date) ?: Date(),
                        homeStatisticsDataModel.longestStreak,
                        homeStatisticsDataModel.streak
                    )
                }
                // Assigning value needs the main thread; this holds because viewModelScope
                // collects on the main dispatcher and onEach runs in the collector's context.
                _statisticsData.value = homeStatisticsDataModel
            }
            .catch {
                // Because catch sits after onEach, it also receives exceptions thrown by the
                // analytics call or the date parsing; after it runs the flow completes and no
                // further statistics are delivered.
                handleError(it, false, true, "getStatisticsData")
            }
            .launchIn(viewModelScope)
    }
    /**
     * Picks the first branch that matches, top to bottom, so the order of the checks decides the
     * result; e.g. currentStreak 25 with longestStreak 40 gives the approaching text with 25 and a
     * month text with 30 - 25 = 5 days left.
     */
    fun getCongratsMessages(
        currentStreak: Int,
        longestStreak: Int,
        congratsArraySize: Int = DEFAULT_CONGRATS_MESSAGE_SIZE
    ): Pair<StreakMessageModel, StreakMessageModel> {
        val streakFragmentPrimaryTextModel: StreakMessageModel
        val streakFragmentSecondaryTextModel: StreakMessageModel
        // A zero streak is checked first, so it wins even when longestStreak is 0 or 1.
        if (currentStreak == 0) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getByString(com.talvelio.R.string.streak_start_today)
            // Only this branch builds the secondary message from null; every other branch supplies
            // a message.
            streakFragmentSecondaryTextModel = StreakMessageModel(null)
        } else if (longestStreak in 0..1) {
            // Any positive current streak meets this branch when longestStreak is 0 or 1, so
            // currentStreak 5 with longestStreak 1 still gets index 0 rather than the day-5 texts.
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(0)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(0)
        } else if (currentStreak == 1) {
            // Reached only when longestStreak is at least 2, so a streak of 1 here means the user
            // had a longer chain before.
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getByString(com.talvelio.R.string.back_to_chain)
            streakFragmentSecondaryTextModel = StreakMessageModel.getByString(
                com.talvelio.R.string.practice_every_day
            )
        } else if (currentStreak == 2) {
            // Streaks 2 to 7 map to array index currentStreak - 1, e.g. 4 uses index 3.
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(1)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(1)
        } else if (currentStreak == 3) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(2)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(2)
        } else if (currentStreak == 4) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(3)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(3)
        } else if (currentStreak == 5) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(4)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(4)
        } else if (currentStreak == 6) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(5)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(5)
        } else if (currentStreak == 7) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryTextArray(6)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryTextArray(6)
        } else if (currentStreak == 30) {
            // The exact milestones 30, 90, 365 and 1000 use milestone indexes 0 to 3 and are
            // checked before the approaching ranges, which end one day short of each milestone.
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryMilestoneTextArray(0)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryMilestoneTextArray(0)
        } else if (currentStreak == 90) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryMilestoneTextArray(1)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryMilestoneTextArray(1)
        } else if (currentStreak == 365) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryMilestoneTextArray(2)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryMilestoneTextArray(2)
        } else if (currentStreak == 1000) {
            streakFragmentPrimaryTextModel =
                StreakMessageModel.getFromPrimaryMilestoneTextArray(3)
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getFromSecondaryMilestoneTextArray(3)
        } else if (currentStreak in 23..29) {
            // The secondary argument is the number of days left to the milestone, e.g. 23 gives 7,
            // and 29 gives 1.
            streakFragmentPrimaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.primary_approaching, currentStreak
            )
            streakFragmentSecondaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.secondary_approaching_month, 30 - currentStreak
            )
        } else if (currentStreak in 75..89) {
            streakFragmentPrimaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.primary_approaching, currentStreak
            )
            streakFragmentSecondaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.secondary_approaching_season, 90 - currentStreak
            )
        } else if (currentStreak in 335..364) {
            streakFragmentPrimaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.primary_approaching, currentStreak
            )
            streakFragmentSecondaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.secondary_approaching_year, 365 - currentStreak
            )
        } else if (currentStreak in 900..999) {
            streakFragmentPrimaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.primary_approaching, currentStreak
            )
            streakFragmentSecondaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.secondary_approaching_thousand, 1000 - currentStreak
            )
        } else {
            // Covers every other value, including 8 to 22, 31 to 74 and anything above 1000, as
            // well as negative streaks.
            streakFragmentPrimaryTextModel = StreakMessageModel.getByStringArgs(
                com.talvelio.R.string.days_in_row, currentStreak
            )
            streakFragmentSecondaryTextModel =
                StreakMessageModel.getRandomFromCongratulationTextArray(congratsArraySize)
        }

        // First is the primary text and second the secondary text; getStreakModel relies on this
        // order.
        return Pair(streakFragmentPrimaryTextModel, streakFragmentSecondaryTextModel)
    }

    /**
     * Returns nothing; the built model reaches the UI only through streakModelEvent. Unlike
     * getCongratsMessages, congratsArraySize has no default here and is passed on unchanged.
     */
    fun getStreakModel(
        currentStreak: Int,
        longestStreak: Int,
        dailyXpModels: List<DailyXpModel>,
        congratsArraySize: Int
    ) {
        val pair = getCongratsMessages(currentStreak, longestStreak, congratsArraySize)

        _streakModelEvent.value = StreakModel(
            currentStreak = currentStreak,
            longestStreak = longestStreak,
            primaryMessage = pair.first,
            secondaryMessage = pair.second,
            dailyXpModels = dailyXpModels
        )
    }

    companion object {
        /**
         * Used as the size passed to the random congratulation pick when getCongratsMessages is
         * called without congratsArraySize.
         */
        const val DEFAULT_CONGRATS_MESSAGE_SIZE = 20
    }
}
