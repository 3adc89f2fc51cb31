/*
 * Drives the Explore tab under Robolectric against the stub server that NewStartTest provides as
 * server. Each test signs in a fresh account, reaches Explore and then checks both the rendered
 * texts and the request log kept by server.state().catalog(). One test switches language through
 * the bottom-sheet picker and expects a unique WorkManager job, named from the account uid and the
 * language, to be queued. Another stops the server before the tab opens and expects an empty row
 * list plus a retry action.
 */
package com.talvelio.explore

import android.widget.ListView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.usecase.accountManager.AccountManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Job 7: Explore, opened from the bottom menu, shows the rows GET explore gives for the chosen language. */
@RunWith(RobolectricTestRunner::class)
class ExploreTest : NewStartTest() {
    @Test
    fun exploreShowsTheServersRowsAndCourses() {
        // openExplore returns the main activity and the Explore fragment, and only the fragment is
        // needed here.
        val (_, explore) = ExploreScreens.openExplore(server, "09120000201")
        // Six strings go to shows, but the assertion below requires only five of them in the
        // returned texts.
        val texts = ExploreScreens.shows(explore, "Work and Office", "Categories", "Start here", "Travel", "For work", "First Steps in English")
        assertTrue(texts.containsAll(listOf("Categories", "Start here", "Travel", "For work", "First Steps in English")))
        // The call log keeps each request as method, path and query, so this entry shows English
        // was the language sent.
        assertTrue("GET explore?language=english" in server.state().catalog().calls())
    }

    @Test
    fun choosingGermanShowsGermanCoursesAndQueuesItsWordDownload() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000202")
        // Waiting for the English row first means the language switch below replaces loaded
        // content instead of racing the first load.
        ExploreScreens.waitFor { ExploreScreens.texts(explore.requireView()).takeIf { "Start here" in it } }
        Screens.tap(main.findViewById<android.view.View>(R.id.exploreLanguage)!!)
        val picker = ExploreScreens.waitFor { ShadowDialog.getLatestDialog() as? BottomSheetDialog }
        val list = picker.findViewById<ListView>(R.id.exploreLanguageList)!!
        // The offered languages come from the feed's language_list: English, German, Spanish.
        assertEquals(3, list.adapter.count)
        // Child 1 is the second entry, German, in the order given above.
        Screens.tap(list.getChildAt(1))
        val texts = ExploreScreens.waitFor {
            ExploreScreens.texts(explore.requireView()).takeIf { "German for Beginners" in it }
        }
        // The English-only row must be gone, so the rows were replaced rather than merged.
        assertTrue("Deutsch lernen" in texts && "Start here" !in texts)
        assertTrue("GET explore?language=german" in server.state().catalog().calls())
        val uid = AccountManagerImpl.cachedAccount!!.uid
        // The unique work name joins the cached account uid and the chosen language, and get()
        // blocks until WorkManager answers.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork("lexeme-download:$uid:german").get()
        assertEquals(1, work.size)
        // The job only has to exist and not be cancelled; no other run state is required.
        assertTrue(work[0].state != WorkInfo.State.CANCELLED)
    }

    @Test
    fun withTheServerUnreachableExploreShowsNoRowsAndOffersARetry() {
        val main = Screens.signedIn(server, "09120000203") as com.talvelio.ui.main.MainActivity
        ExploreScreens.waitFor { ExploreScreens.current(main) }
        // Stopping the server after sign-in but before the tab opens makes the Explore request,
        // not sign-in, the one that fails.
        server.stop()
        ExploreScreens.tap(main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)!!
            .findViewById(R.id.nested_graph_explore)!!)
        val explore = ExploreScreens.screen<com.talvelio.ui.main.explore.ExploreFragment>(main)
        // The retry action is searched for by its text across every window, not only the
        // activity's own view tree.
        val retry = ExploreScreens.waitFor {
            ExploreScreens.windows().firstNotNullOfOrNull { ExploreScreens.withText(it, main.getString(R.string.retry)) }
        }
        println("snackbar: " + ExploreScreens.texts(retry.parent as android.view.View))
        // Zero adapter items shows that no rows were drawn after the failed load.
        assertEquals(0, explore.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerExploreRow)!!.adapter!!.itemCount)
    }
}
