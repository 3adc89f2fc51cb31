/*
 * Covers reporting a course from its details screen. courseDetails walks from Explore into a
 * course, through its more menu to the details screen. report then taps the report button, picks
 * the wrong-content reason, types the details and saves. The first test reads the stored report
 * from the stub server's catalog. The second sends three reports, waiting for each before the
 * next, then expects the fourth to show a cooldown message with saving disabled and no fourth
 * report stored.
 */
package com.talvelio.explore

import android.view.View
import android.widget.EditText
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 12: reporting a course from its details: a reason (ReportBottomSheet), then the words (AddReport) → POST report. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : NewStartTest() {
    /**
     * Each step waits through shows or screen before tapping, so the next view exists; it returns
     * the activity for string lookups and the details fragment to report from.
     */
    private fun courseDetails(uid: String): Pair<MainActivity, PartInfoFragment> {
        val (main, explore) = ExploreScreens.openExplore(server, uid)
        ExploreScreens.shows(explore, "First Steps in English")
        ExploreScreens.clickItem(explore.requireView().findViewById<View>(R.id.recyclerExploreRow)!!, "First Steps in English")
        val part = ExploreScreens.screen<PartFragment>(main)
        ExploreScreens.shows(part, "Numbers")
        ExploreScreens.tap(part.requireView().findViewById<View>(R.id.more)!!)
        ExploreScreens.pick(main.getString(R.string.course_details))
        return main to ExploreScreens.screen<PartInfoFragment>(main)
    }

    /** Report → "wrong content" → [details] → save; returns the writing sheet's root. */
    private fun report(info: PartInfoFragment, details: String): View {
        ExploreScreens.tap(info.requireView().findViewById<View>(R.id.reportButton)!!)
        val reasons = ExploreScreens.waitFor {
            // Windows are searched newest first, and only shown views count, so an older hidden
            // view with the same id is skipped.
            ExploreScreens.windows().asReversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.wrongContentItem)?.takeIf(View::isShown) }
        }
        ExploreScreens.tap(reasons)
        val sheet = ExploreScreens.waitFor {
            // The root of the window holding the shown comment field is returned so callers can
            // reach its save button and cooldown message.
            ExploreScreens.windows().asReversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.commentPlainText)?.takeIf(View::isShown)?.rootView }
        }
        sheet.findViewById<EditText>(R.id.commentPlainText)!!.setText(details)
        ExploreScreens.tap(sheet.findViewById<View>(R.id.saveButton)!!)
        return sheet
    }

    @Test
    fun aCourseReportReachesTheServer() {
        val (main, info) = courseDetails("09120000251")
        report(info, "The audio of lesson 2 stops early.")
        // Reports arrive asynchronously, so the test waits until the first one is stored.
        val sent = ExploreScreens.waitFor { server.state().catalog().reports().firstOrNull() }
        assertEquals("general", sent["type"].asString)
        assertEquals(main.getString(R.string.wrong_content), sent["title"].asString)
        // The stored details are a prefix naming the course, a blank line, then the typed text.
        assertEquals("Course #101\n\nThe audio of lesson 2 stops early.", sent["details"].asString)
    }

    @Test
    fun aReportOverTheServersLimitShowsTheWaitAndBlocksSaving() {
        val (_, info) = courseDetails("09120000252")
        repeat(3) { n ->
            report(info, "Problem number $n")
            // Waiting until exactly n + 1 reports are stored keeps the sends in order; for n = 2
            // the wait ends at three.
            ExploreScreens.waitFor { server.state().catalog().reports().takeIf { it.size == n + 1 } }
            Unit
        }
        val sheet = report(info, "One more problem")
        // The cooldown message is looked up in the sheet that report returned, not across all
        // windows.
        val wait = ExploreScreens.waitFor { sheet.findViewById<View>(R.id.reportCooldownMessage)!!.takeIf(View::isShown) }
        assertFalse(sheet.findViewById<View>(R.id.saveButton)!!.isEnabled)
        // Still three stored, so the blocked fourth save added no report on the server.
        assertEquals(3, server.state().catalog().reports().size)
        println("cooldown shown: " + (wait as android.widget.TextView).text)
    }
}
