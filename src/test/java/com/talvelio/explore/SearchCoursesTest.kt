/*
 * Exercises the search screen opened from Explore's search button. Typing into the box triggers
 * GET search, and its results appear in the same recycler that shows the history. Tests open a
 * found course and check its navigation argument and that it stays in the history once the box is
 * cleared, open a found category and check its tag request, and check the not-found message for a
 * query with no results. Requests are verified through the stub server's call log.
 */
package com.talvelio.explore

import android.view.View
import android.widget.EditText
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.main.partCategory.PartCategoryFragment
import com.talvelio.ui.main.search.GeneralSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 9: Explore's search box → GET search → a course opened from the results, kept in the search history. */
@RunWith(RobolectricTestRunner::class)
class SearchCoursesTest : NewStartTest() {
    @Test
    fun aFoundCourseOpensAndStaysInTheHistory() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000221")
        ExploreScreens.tap(explore.requireView().findViewById<View>(R.id.btnSearchGeneral)!!)
        val search = ExploreScreens.screen<GeneralSearchFragment>(main)
        // Setting the text alone starts the search; no submit action is sent.
        search.requireView().findViewById<EditText>(R.id.edt_search)!!.setText("travel")
        // One recycler serves both search results and history, depending on what the box holds.
        val results = search.requireView().findViewById<View>(R.id.recycler_general_history)!!
        ExploreScreens.waitFor { ExploreScreens.texts(results).takeIf { "Travel English" in it } }
        // The query is logged unencoded, together with page 1 and the current language.
        assertTrue("GET search?query=travel&page=1&language=english" in server.state().catalog().calls())

        ExploreScreens.clickItem(results, "Travel English")
        val part = ExploreScreens.screen<PartFragment>(main)
        // Reading pid from the fragment's own arguments checks the course that navigation actually
        // carried.
        assertEquals(-103L, PartFragmentArgs.fromBundle(part.requireArguments()).pid)

        // Back on the search screen with the box cleared, the history lists the opened course.
        main.onBackPressedDispatcher.onBackPressed()
        // A new GeneralSearchFragment lookup is made after going back instead of reusing the old
        // reference.
        val again = ExploreScreens.screen<GeneralSearchFragment>(main)
        again.requireView().findViewById<EditText>(R.id.edt_search)!!.setText("")
        val history = again.requireView().findViewById<View>(R.id.recycler_general_history)!!
        // The wait ends only when the opened course is listed and the excluded string is absent.
        ExploreScreens.waitFor { ExploreScreens.texts(history).takeIf { "Travel English" in it && "سفر" !in it } }
    }

    @Test
    fun aFoundCategoryListsItsCourses() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000223")
        ExploreScreens.tap(explore.requireView().findViewById<View>(R.id.btnSearchGeneral)!!)
        val search = ExploreScreens.screen<GeneralSearchFragment>(main)
        search.requireView().findViewById<EditText>(R.id.edt_search)!!.setText("speaking")
        val results = search.requireView().findViewById<View>(R.id.recycler_general_history)!!
        ExploreScreens.waitFor { ExploreScreens.texts(results).takeIf { "مکالمه" in it } }
        // Clicking the category result leads to PartCategoryFragment, which loads its courses
        // through GET tag.
        ExploreScreens.clickItem(results, "مکالمه")
        val category = ExploreScreens.screen<PartCategoryFragment>(main)
        ExploreScreens.shows(category, "Everyday Conversations")
        // Only the path prefix is matched, leaving the query parameters unchecked.
        assertTrue(server.state().catalog().calls().any { it.startsWith("GET tag/203?") })
    }

    @Test
    fun aSearchWithNoResultSaysSo() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000222")
        ExploreScreens.tap(explore.requireView().findViewById<View>(R.id.btnSearchGeneral)!!)
        val search = ExploreScreens.screen<GeneralSearchFragment>(main)
        search.requireView().findViewById<EditText>(R.id.edt_search)!!.setText("quantum physics")
        // The expected message is built from the same string resource with the query filled in.
        ExploreScreens.shows(search, main.getString(R.string.not_found_result_for_this_word, "quantum physics"))
        assertTrue("GET search?query=quantum physics&page=1&language=english" in server.state().catalog().calls())
    }
}
