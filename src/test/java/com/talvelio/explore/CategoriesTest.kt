/*
 * Follows Explore's categories end to end against the stub server's catalog. The first test opens
 * Explore as a signed-in user, taps the see-more button beside a row's title, chooses an entry and
 * finally opens a course. Each step waits for a screen and its texts through ExploreScreens. The
 * catalog's recorded calls confirm which requests were made, including their page and sort
 * parameters. The second test sorts a tag's courses and checks both the shown order and the
 * request.
 */
package com.talvelio.explore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.category.GeneralCategoryFragment
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.main.partCategory.PartCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: Explore's "see all" categories (GET categories) → a category's courses (GET tag/{id}) → the course. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest : NewStartTest() {
    @Test
    fun aCategoryListsItsCoursesAndOpensOne() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000211")
        // The title is searched for only after shows has waited until it appears. The see-more
        // button is found in the title's parent, next to the title rather than inside it.
        val title = ExploreScreens.withText(explore.requireView().also { ExploreScreens.shows(explore, "Categories") }, "Categories")!!
        ExploreScreens.tap((title.parent as View).findViewById<View>(R.id.btnSeeMore)!!)
        val categories = ExploreScreens.screen<GeneralCategoryFragment>(main)
        // Categories only: the "exam" tag and the "teachers" people tag are not listed.
        val shown = ExploreScreens.shows(categories, "سفر")
        // The first half checks that every expected name was seen; the second half checks that the
        // excluded tag never was. Because shows returns every text seen while scrolling, a name
        // seen only partway down still counts.
        assertTrue(shown.containsAll(listOf("انگلیسی عمومی", "مکالمه", "کار", "شنیدن")) && "آزمون" !in shown)
        // startsWith lets any further query parameters follow page=1.
        assertTrue(server.state().catalog().calls().any { it.startsWith("GET categories?page=1") })

        ExploreScreens.clickItem(categories.requireView().findViewById<View>(R.id.recyclerPartResources)!!, "سفر")
        val tag = ExploreScreens.screen<PartCategoryFragment>(main)
        ExploreScreens.shows(tag, "Travel English")
        // The tag's courses must be requested with exactly this page size, popularity order and
        // language.
        assertTrue("GET tag/202?page=1&page_size=20&popularity=desc&language=english" in server.state().catalog().calls())

        ExploreScreens.clickItem(tag.requireView().findViewById<View>(R.id.recycler_part_resources)!!, "Travel English")
        val part = ExploreScreens.screen<PartFragment>(main)
        // The opened course is identified by the pid in its navigation arguments.
        assertEquals(-103L, PartFragmentArgs.fromBundle(part.requireArguments()).pid)
    }

    @Test
    fun sortingATagsCoursesByDifficultyAsksTheServerForThatOrder() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000212")
        val row = ExploreScreens.withText(explore.requireView().also { ExploreScreens.shows(explore, "Start here") }, "Start here")!!
        ExploreScreens.tap((row.parent as View).findViewById<View>(R.id.btnSeeMore)!!)
        val tag = ExploreScreens.screen<PartCategoryFragment>(main)
        ExploreScreens.shows(tag, "First Steps in English")
        // The sort menu sits behind the toolbar's more button, and its entry is found by the app's
        // own text for difficulty descending.
        ExploreScreens.tap(tag.requireView().findViewById<View>(R.id.toolbar)!!.findViewById<View>(R.id.more)!!)
        ExploreScreens.pick(main.getString(R.string.difficulty_descending))
        val list = tag.requireView().findViewById<View>(R.id.recycler_part_resources)!!
        // The user scrolls back to the top of the re-sorted list, then down through it.
        ExploreScreens.waitFor {
            // If the list does not yet start with the hardest course, it is scrolled back to its
            // start and null keeps the wait going; shows may have left the list scrolled away from
            // the top.
            ExploreScreens.texts(list).takeIf { it.firstOrNull() == "Advanced Idioms" } ?: null.also { (list as RecyclerView).scrollToPosition(0) }
        }
        val shown = ExploreScreens.shows(tag, "Work and Office", "First Steps in English")
        // shows returns texts in the order they were first seen while scrolling down from the top,
        // so comparing indexes checks the sorted order.
        assertTrue(shown.indexOf("Work and Office") < shown.indexOf("First Steps in English"))
        // The sort choice must reach the server as hardness=desc on the first page.
        assertTrue("GET tag/201?page=1&page_size=20&hardness=desc&language=english" in server.state().catalog().calls())
    }
}
