/*
 * Robolectric tests for the daily-goal screen, reached from Home's drawer through Settings. Each
 * test signs in a fresh phone number on the stub server that NewStartTest provides, opens the goal
 * list, taps a row and presses back. It then checks the daily_goal that the server holds for that
 * number. The second test stops the server before leaving. A failed save must keep the screen open
 * with an error, and a second back must still leave, with the server's earlier value untouched.
 */
package com.talvelio.auth

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.home.drawerItems.setting.GoalSettingsFragment
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 25: the daily goal, picked on Home → Settings → daily goal. */
@RunWith(RobolectricTestRunner::class)
class DailyGoalTest : NewStartTest() {
    /**
     * Each step waits for the navigation host to show the expected fragment before tapping,
     * because navigation completes only as waitFor idles the main looper.
     */
    private fun openGoals(main: FragmentActivity): GoalSettingsFragment {
        val home = waitFor { shown(main, R.id.nav_host_fragment_main) as? HomeFragment }
        click(home.requireView().findViewById(R.id.drawer)!!)
        val settings = waitFor { shown(main, R.id.nav_host_fragment_main) as? SettingFragment }
        click(settings.requireView().findViewById(R.id.editTargetItem)!!)
        return waitFor { shown(main, R.id.nav_host_fragment_main) as? GoalSettingsFragment }
    }

    /** The goal rows as the screen lists them, by title. */
    private fun rows(goals: GoalSettingsFragment): Map<String, View> = waitFor {
        // Returns null until the view and its rows exist, so waitFor keeps polling. associateBy
        // keeps insertion order, so the keys follow the screen order.
        val options = goals.view?.findViewById<ViewGroup>(R.id.goal_options) ?: return@waitFor null
        (0 until options.childCount).map { options.getChildAt(it).findViewById<View>(R.id.row)!! }
            .associateBy { it.findViewById<TextView>(R.id.goalTitle)!!.text.toString() }
            .takeIf { it.isNotEmpty() }
    }

    @Test
    fun aGoalPickedIsSavedWhenLeaving() {
        val main = Screens.signedIn(server, "09121113344") as FragmentActivity
        val goals = openGoals(main)
        // Both the order of the titles and the preselected Regular row are checked before any
        // change.
        assertEquals(listOf("Casual", "Regular", "Serious", "Intense"), rows(goals).keys.toList())
        assertEquals(true, rows(goals).getValue("Regular").isSelected)

        click(rows(goals).getValue("Serious"))
        click(goals.requireView().findViewById(R.id.back)!!)

        waitFor { shown(main, R.id.nav_host_fragment_main) as? SettingFragment }
        // The server value is checked only after back has returned to Settings, since the choice
        // is saved on leaving, not on tapping.
        assertEquals("serious", server.state().settingsOf("09121113344")!!["daily_goal"])
    }

    @Test
    fun aGoalTheServerDidNotSaveIsShownAndASecondBackLeavesWithoutIt() {
        val main = Screens.signedIn(server, "09121113355") as FragmentActivity
        val goals = openGoals(main)
        click(rows(goals).getValue("Casual"))
        // With the server stopped, the save that back triggers fails.
        server.stop()
        click(goals.requireView().findViewById(R.id.back)!!)

        // takeIf turns a false flag into null, so waitFor keeps polling until the view model
        // reports the failure.
        waitFor { goals.viewModel.state.value?.saveFailed?.takeIf { it } }
        assertEquals(true, Screens.texts(main).contains(main.getString(R.string.goal_save_failed)))
        assertEquals(true, shown(main, R.id.nav_host_fragment_main) is GoalSettingsFragment)

        click(goals.requireView().findViewById(R.id.back)!!)
        waitFor { shown(main, R.id.nav_host_fragment_main) as? SettingFragment }
        // Casual was never stored; the server still holds the Regular value it had before.
        assertEquals("regular", server.state().settingsOf("09121113355")!!["daily_goal"])
    }
}
