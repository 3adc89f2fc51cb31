/*
 * Robolectric test that walks, as a signed-in user, from the Explore tab through the category
 * list, a category and a course's details to the review button. It then expects a
 * NoUsernameDialogFragment with the text asking for a username before commenting, and checks that
 * its profile button opens ProfileFragment. The helpers find views by exact visible text and climb
 * from a matched text to the tappable row. They reach popup-menu windows through
 * WindowManagerGlobal by reflection, because a popup lies outside the activity's view tree.
 */
package com.talvelio.auth

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.explore.ExploreFragment
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragment
import com.talvelio.ui.main.home.drawerItems.rating.NoUsernameDialogFragment
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoFragment
import com.talvelio.ui.main.partCategory.PartCategoryFragment
import com.talvelio.ui.main.category.GeneralCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: a user with no username who wants to review a course is sent to the profile to choose one. */
@RunWith(RobolectricTestRunner::class)
class NoUsernameTest : NewStartTest() {
    @Test
    fun reviewingWithoutAUsernameLeadsToTheProfile() {
        val main = Screens.signedIn(server, "09121116677") as FragmentActivity
        // Waits for any fragment in the main host before using the bottom navigation.
        waitFor { shown(main, R.id.nav_host_fragment_main) }
        click(main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.findViewById(R.id.nested_graph_explore)!!)
        val explore = waitFor { (shown(main, R.id.nav_host_fragment_main) as? ExploreFragment)?.view }
        val categoriesTitle = waitFor { withText(explore, "Categories") }
        // The See more button is found through the parent it shares with the Categories title.
        click((categoriesTitle.parent as View).findViewById(R.id.btnSeeMore)!!)
        val categories = waitFor { (shown(main, R.id.nav_host_fragment_main) as? GeneralCategoryFragment)?.view }
        // Items are matched by their exact label text.
        clickItem(categories, "سفر")
        val tag = waitFor { (shown(main, R.id.nav_host_fragment_main) as? PartCategoryFragment)?.view }
        clickItem(tag, "Travel English")
        val course = waitFor { (shown(main, R.id.nav_host_fragment_main) as? PartFragment)?.view }
        waitFor { withText(course, "At the Airport") }
        // The course screen has two overflow buttons; whichever one is shown is tapped.
        click(waitFor { course.findViewById<View>(R.id.more)?.takeIf { it.isShown } ?: course.findViewById<View>(R.id.more2)?.takeIf { it.isShown } })
        // Course details is an entry in the popup menu that the tap above opens.
        pick(main.getString(R.string.course_details))
        val info = waitFor { (shown(main, R.id.nav_host_fragment_main) as? PartInfoFragment)?.view }

        click(waitFor { info.findViewById<View>(R.id.addComment)?.takeIf { it.visibility == View.VISIBLE } })
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main)!!
        // The dialog is a child of the navigation host, not of the shown fragment; lastOrNull
        // takes the most recently added one.
        val dialog = waitFor { host.childFragmentManager.fragments.filterIsInstance<NoUsernameDialogFragment>().lastOrNull()?.view }
        assertEquals(main.getString(R.string.it_needs_to_add_comment), dialog.findViewById<TextView>(R.id.description)!!.text.toString())
        click(dialog.findViewById(R.id.profile)!!)

        waitFor { shown(main, R.id.nav_host_fragment_main) as? ProfileFragment }
    }

    private fun withText(root: View, text: String): View? {
        // Non-visible subtrees are skipped, so text in or under a GONE or INVISIBLE view is never
        // matched.
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString() == text) return root
        // Depth-first search in child order; the first match wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickItem(list: View, text: String) {
        var item: View = waitFor { withText(list, text) }
        // Climbs to the direct child of the RecyclerView, which is the whole list item. It stops
        // at the top view when no RecyclerView is above.
        while (item.parent is View && item.parent !is RecyclerView) item = item.parent as View
        click(item)
    }

    /** Taps the entry showing [text] in the popup menu on screen. */
    private fun pick(text: String) {
        // WindowManagerGlobal is hidden API, so reflection reads its private mViews: the root view
        // of each window in the process, popups included.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val manager = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = { ArrayList(global.getDeclaredField("mViews").apply { isAccessible = true }.get(manager) as List<View>) }
        // Newer windows come later in the list, so reversing it searches the popup first.
        var entry: View = waitFor { windows().asReversed().firstNotNullOfOrNull { withText(it, text) } }
        // Climbs to the row whose parent is the menu's list view.
        while (entry.parent !is AbsListView) entry = entry.parent as View
        AuthScreens.idle()
        click(entry)
    }
}
