/*
 * Checks the home dashboard with data put into the stub server before sign-in. Conversations with
 * unread counts drive the inbox badge on the bottom navigation. XP earned through a separate
 * session feeds today's XP figure, its popup with a path to statistics, and the streak popup. Each
 * test waits on the main looper through HomeScreens.waitFor until the home fragment or the target
 * view appears before reading or tapping.
 */
package com.talvelio.home

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talvelio.R
import com.talvelio.home.HomeScreens.current
import com.talvelio.home.HomeScreens.navController
import com.talvelio.home.HomeScreens.view
import com.talvelio.home.HomeScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.tools.extensionFunctions.numberSeparation
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: the home dashboard MainActivity opens, with the inbox badge from GET studentNotifications and the XP popup. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest : NewStartTest() {
    @Test
    fun homeShowsAndInboxBadgeCountsUnreadMessages() {
        // Two unread in the first conversation and none in the second, so the badge should total
        // 2.
        server.state().home.addConversation("09120000101", "support", "Support", "Sara", "Hello!", 2)
        server.state().home.addConversation("09120000101", "forum", "Past tense", "Omid", "Read", 0)
        val main = Screens.signedIn(server, "09120000101") as MainActivity
        waitFor { current(main) as? HomeFragment }
        val badge = waitFor {
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
                .getBadge(R.id.nested_graph_inbox)?.takeIf { it.isVisible }
        }
        assertEquals(2, badge.number)
    }

    @Test
    fun todaysXpShowsOnHomeAndItsPopupLeadsToStatistics() {
        // The XP is added through another session's sync, so the app has to learn it from the
        // server.
        HomeScreens.studiedOnAnotherDevice(server, "09120000102", 30)
        val main = Screens.signedIn(server, "09120000102") as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        val today = home.requireView().findViewById<TextView>(R.id.xpValueToday)!!
        // The home figure is formatted through StringFormatPersian with the fragment's RTL mode,
        // so the expected text is built the same way.
        waitFor { today.text.toString().takeIf { it == StringFormatPersian.format(30, home.isRtlMode()) } }

        Screens.tap(home.requireView().findViewById<View>(R.id.xpClickArea)!!)
        // The popup shows the plain number, without that formatting.
        assertEquals("30", waitFor { view<TextView>(R.id.txt_today_xp) }.text.toString())
        Screens.tap(waitFor { view<View>(R.id.btn_open_statistics) })
        // Success is judged by the nav controller's destination rather than by a view.
        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.statisticsFragment } }
    }

    @Test
    fun theStreakPopupCountsEveryDayOfAnEarlierRunAsTheLongestStreak() {
        // Three days met the goal in a row, then a day without study broke the run.
        val today = java.time.LocalDate.now()
        // Days 5, 4 and 3 before today are consecutive at 60 XP each, above the 50 XP daily goal
        // that studiedOnAnotherDevice sends; the later days have none, so that run is the longest
        // streak at 3.
        HomeScreens.studiedOnAnotherDevice(server, "09120000103", 60, listOf(5L, 4L, 3L).map(today::minusDays))
        val main = Screens.signedIn(server, "09120000103") as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        // Waiting for the statistics data makes the popup open with the synced days loaded.
        waitFor { home.viewModel.homeStatisticsData.value }
        Screens.tap(home.requireView().findViewById<View>(R.id.streakClickArea)!!)
        val longest = waitFor { view<TextView>(R.id.txt_longest_streak) }.text.toString()
        // Three, formatted with numberSeparation, followed by the day string.
        assertEquals("${3.numberSeparation()} ${home.getString(R.string.day)}", longest)
    }
}
