/*
 * Adds "water" to Leitner, then opens the statistics from the settings item. The last entry of the
 * view model's statistics must carry today's date and a learning word count of 1.
 */
package com.talvelio.words

import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.statistics.StatisticsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 23: the settings' statistics item opens the statistics with today's Leitner words counted. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest : NewStartTest() {
    @Test
    fun wordAddedTodayIsCountedInTheStatistics() {
        val activity = Words.addedToLeitner(server, "water")
        Words.fromSettings(activity, R.id.statusItem)
        val statistics = Words.await { Words.shown<StatisticsFragment>(activity)?.takeIf { it.isResumed } }
        // The last entry of statisticExperience is read as today's. The wait ends as soon as the
        // list has an entry.
        val today = Words.await { statistics.viewModel.statisticExperience.lastOrNull() }
        assertEquals(com.talvelio.tools.utils.dateUtil.DateUtilImpl.getTodayIsoDate(), today.date)
        // Only the one word added in this test may be counted as learning.
        assertEquals(1, today.learningCount.word)
    }
}
