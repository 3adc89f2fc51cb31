/*
 * Loads per-day statistics records from the repository when the view model is created and appends
 * each emission to a shared list, then signals through loadingEvent. The two build methods only
 * read that list, so they show data only after loadingEvent has fired. buildCalendarChartData
 * turns each record into a calendar cell and formats the streaks. buildPlotChartDataList makes one
 * plot series per tab other than calendar and Leitner, each read through getValue.
 */
package com.talvelio.ui.main.statistics

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.models.StatisticsExperienceModel
import com.talvelio.data.repository.StatisticsStudyRepository
import com.talvelio.data.repository.calculateStreaks
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.tools.widget.CalendarChart
import com.talvelio.ui.main.statistics.StatisticsPagerAdapter.TabTypes
import com.talvelio.ui.main.statistics.data.CalendarChartData
import com.talvelio.ui.main.statistics.data.PlotChartData
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class StatisticsViewModel @Inject constructor(
    val repository: StatisticsStudyRepository
) : BaseViewModel() {

    /**
     * Each emission is appended rather than replacing the list, so the records from every emission
     * add up here.
     */
    val statisticExperience: MutableList<StatisticsExperienceModel> = mutableListOf()

    private val _loadingEvent = MutableLiveData<Unit>()
    val loadingEvent: LiveData<Unit>
        get() = _loadingEvent

    init {
        // Collection runs in viewModelScope and ends when the view model is cleared; any failure
        // goes to handleError with a subject tag.
        repository.getAllStatisticsAndExperiences(true).onEach {
            statisticExperience.addAll(it)
            // postValue works from any thread; the Unit value only says that the list has changed.
            _loadingEvent.postValue(Unit)
        }.catch { handleError(it, subject = "getAllStatisticsAndExperiences") }.launchIn(viewModelScope)
    }

    fun buildCalendarChartData(isFarsi: Boolean): CalendarChartData {
        // One cell per record, in list order, with xpGoal given to the chart as a float threshold.
        val data = Array(statisticExperience.size) {
            val xp = statisticExperience[it].xp
            val minXp = statisticExperience[it].xpGoal
            val dateCalendar = DateUtilImpl.longDateToCalendar(statisticExperience[it].date)
            CalendarChart.DataCalendar(
                dateCalendar,
                xp,
                minXp.toFloat()
            )
        }

        val currentDate = Calendar.getInstance()
        // Streaks are measured against the current time.
        val streaksInfo = calculateStreaks(statisticExperience, currentDate)

        return CalendarChartData(
            data,
            bestStreak = StringFormatPersian.format(streaksInfo.longest.toString(), isFarsi),
            currentStreak = StringFormatPersian.format(streaksInfo.current.toString(), isFarsi),
        )
    }

    fun buildPlotChartDataList(): List<PlotChartData> {
        val plotChartDataList: MutableList<PlotChartData> = mutableListOf()
        // The tab ordinal becomes the type index, so PlotChartData.index matches the tab position.
        for (tabType in TabTypes.values()) {
            if (tabType == TabTypes.CALENDAR || tabType == TabTypes.LEITNER) continue
            plotChartDataList.add(buildPlotChartData(tabType.ordinal))
        }
        return plotChartDataList
    }

    private fun buildPlotChartData(typeIndex: Int): PlotChartData {
        val data = FloatArray(statisticExperience.size)

        var sum = 0F
        var lastWeek = 0F
        var lastMonth = 0F

        // Example: cumulative WHITE counts 10, 15, 13 give values 10, 5 and -2, so sum is 13 and
        // data is 10, 5, 0.
        for (i in statisticExperience.indices) {
            // Cumulative counts are turned into per-day differences; XP and listening are already per day
            var value: Float = if (
                i == 0 ||
                typeIndex == TabTypes.XP.ordinal ||
                typeIndex == TabTypes.LISTENING.ordinal
            ) {
                getValue(i, typeIndex).toFloat()
            } else {
                getValue(i, typeIndex) - getValue(i - 1, typeIndex)
            }.toFloat()

            // sum is added before clamping, so a negative delta lowers it.
            sum += value

            if (value < 0) value = 0F

            // With 10 records, indices 3 to 9 count toward the week total.
            if (statisticExperience.size - i <= 7)
                lastWeek += value

            if (statisticExperience.size - i <= 30)
                lastMonth += value

            data[i] += value
        }

        return PlotChartData(typeIndex, data, sum, lastWeek, lastMonth)
    }

    /**
     * WHITE and YELLOW add up the elements of their count collections; XP and LISTENING read
     * single fields.
     */
    private fun getValue(i: Int, tabTypes: Int): Double {
        return when (tabTypes) {
            TabTypes.WHITE.ordinal -> {
                statisticExperience[i].knownOrGraduatedCount.sum().toDouble()
            }
            TabTypes.YELLOW.ordinal -> {
                statisticExperience[i].learningCount.sum().toDouble()
            }
            TabTypes.XP.ordinal -> {
                statisticExperience[i].xp.toDouble()
            }
            TabTypes.LISTENING.ordinal -> {
                statisticExperience[i].listenTimeMinute.toDouble()
            }
            else -> Double.MIN_VALUE
        }
    }
}
