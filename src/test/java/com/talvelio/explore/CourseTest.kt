/*
 * Exercises a course's lesson tree, its details screen and the download of its lessons against the
 * stub server. courseDetails opens a course from Explore, optionally grants the user access for a
 * number of days in the catalog, and opens the details screen. It then waits for the details view
 * model to settle and drains any services already started. The tests tap download and check the
 * downloader service, the stored files and the player's local source. They also cover the
 * sub-course picker, the level and translation views, and the refusal when access is too short.
 */
package com.talvelio.explore

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvelio.R
import com.talvelio.lesson.LessonScreens
import com.talvelio.service.downloader.MediaDownloaderService
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoFragment
import com.talvelio.ui.main.search.GeneralSearchFragment
import com.talvelio.usecase.accountManager.AccountManagerImpl
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 10: a course's lesson tree (GET data), its details screen and the download of its lessons. */
@RunWith(RobolectricTestRunner::class)
class CourseTest : NewStartTest() {
    @Test
    fun aSubscriberOpensACourseAndDownloadsItsLessons() {
        // With 365 days of access the download proceeds.
        val (main, info) = courseDetails("09120000231", accessDays = 365)
        ExploreScreens.tap(info.requireView().findViewById<View>(R.id.downloadButton)!!)
        // The tap must start MediaDownloaderService. courseDetails drained the earlier starts, so
        // the service seen here is the one the tap started.
        val started = ExploreScreens.waitFor { shadowOf(main.application).nextStartedService }
        assertEquals(MediaDownloaderService::class.java.name, started.component?.className)
        // The files to fetch are the course's mediacasts, read with GET data.
        assertTrue("GET data?mediacast=10111,10112,10121,10122" in server.state().catalog().calls())
        // The app's downloader fetches them from the media host into the files the course then reads.
        val files = ExploreScreens.waitFor(60_000) {
            // Waits up to a minute until the view model holds file entries and reports every part
            // downloaded.
            info.viewModel.lessonFilesMap.values.toList().takeIf { it.isNotEmpty() && info.viewModel.isAllPartsDownloaded() }
        }
        // The course must yield eight lesson files.
        assertEquals(8, files.size)
        for (file in files) {
            // Each stored file, at the path fileUtil builds from its pid and storageUrl, must hold
            // the same bytes as its URL serves.
            val stored = File(info.viewModel.fileUtil.getContentPath(file.pid, file.storageUrl!!))
            assertArrayEquals(URL(file.url!!).readBytes(), stored.readBytes())
        }
    }

    @Test
    fun aDownloadedLessonPlaysItsFileInTheLessonService() {
        // The one LessonService among the bindable services is taken before the course opens. The
        // finally block releases the services even when an assertion fails.
        val player = LessonScreens.bindableServices().filterIsInstance<LessonService>().single()
        try {
            val (main, info) = courseDetails("09120000234", accessDays = 365)
            ExploreScreens.tap(info.requireView().findViewById<View>(R.id.downloadButton)!!)
            ExploreScreens.waitFor(60_000) { info.viewModel.isAllPartsDownloaded().takeIf { it } }
            // Going back from the details returns to the course's lesson tree.
            main.onBackPressedDispatcher.onBackPressed()
            val part = ExploreScreens.screen<PartFragment>(main)
            ExploreScreens.clickItem(part.requireView().findViewById<View>(R.id.rv_item)!!, "Hello and Goodbye")
            // A lesson of several sessions lists them; its first session plays.
            val opened = ExploreScreens.waitFor { ExploreScreens.current(main)?.takeIf { it !== part && it.view != null } }
            // Only when another PartFragment opens is its first session clicked; any other
            // fragment is left as it is.
            if (opened is PartFragment) ExploreScreens.clickItem(opened.requireView().findViewById<View>(R.id.rv_item)!!, "Hello and Goodbye 1")
            // The player's source is the file the course's download stored, not the media host.
            val uri = ExploreScreens.waitFor(60_000) { player.lessonMediaPlayer?.exoPLayer?.currentMediaItem?.localConfiguration?.uri }
            assertEquals("file", uri.scheme)
            // The played file must match, byte for byte, what the media host serves for mediacast
            // 10111, the first one the download fetched.
            assertArrayEquals(URL(server.mediaBaseUrl() + "mediacasts/10111.mp3").readBytes(), File(uri.path!!).readBytes())
        } finally {
            LessonScreens.releaseServices()
        }
    }

    @Test
    fun theSubCoursePickerOpensTheSiblingSubCourse() {
        val (main, explore) = ExploreScreens.openExplore(server, "09120000233")
        ExploreScreens.tap(explore.requireView().findViewById<View>(R.id.btnSearchGeneral)!!)
        val search = ExploreScreens.screen<GeneralSearchFragment>(main)
        // The typed search text fills the results list, where the course is then clicked by its
        // title.
        search.requireView().findViewById<EditText>(R.id.edt_search)!!.setText("present tenses")
        val results = search.requireView().findViewById<View>(R.id.recycler_general_history)!!
        ExploreScreens.clickItem(results, "Grammar: Present Tenses")
        val present = ExploreScreens.screen<PartFragment>(main)
        ExploreScreens.shows(present, "I Am, You Are")
        // The course's title is the picker's anchor once the main course's sub-courses are known.
        val anchor = ExploreScreens.waitFor { present.requireView().findViewById<TextView>(R.id.title2)!!.takeIf { it.isClickable } }
        ExploreScreens.tap(anchor)
        ExploreScreens.pick("Grammar: Past Tenses")
        // The new PartFragment must be a different instance from the one left, and its view must
        // exist.
        val past = ExploreScreens.waitFor { (ExploreScreens.current(main) as? PartFragment)?.takeIf { it !== present && it.view != null } }
        // The sibling course is identified by the pid in its navigation arguments.
        assertEquals(-122L, PartFragmentArgs.fromBundle(past.requireArguments()).pid)
        ExploreScreens.shows(past, "I Was, You Were")
    }

    /** From Explore to the course's lesson tree and its details screen; the user holds Gold for [accessDays] days. */
    private fun courseDetails(uid: String, accessDays: Int?): Pair<MainActivity, PartInfoFragment> {
        val (main, explore) = ExploreScreens.openExplore(server, uid)
        ExploreScreens.shows(explore, "First Steps in English")
        ExploreScreens.clickItem(explore.requireView().findViewById<View>(R.id.recyclerExploreRow)!!, "First Steps in English")
        val part = ExploreScreens.screen<PartFragment>(main)
        val lessons = ExploreScreens.shows(part, "Numbers")
        assertTrue("Hello and Goodbye" in lessons)
        assertTrue("GET data?course=101&lesson=*&session=*" in server.state().catalog().calls())
        // A null accessDays leaves access ungranted. The expiry is a time in milliseconds: 365
        // days adds 365 × 86_400_000 = 31_536_000_000 ms, which is beyond Int range, so the
        // multiplication is done in Long.
        accessDays?.let {
            server.state().catalog().grant(AccountManagerImpl.cachedAccount!!.uid.toLong(), 501L,
                System.currentTimeMillis() + it * 86_400_000L)
        }
        ExploreScreens.tap(part.requireView().findViewById<View>(R.id.more)!!)
        ExploreScreens.pick(main.getString(R.string.course_details))
        val info = ExploreScreens.screen<PartInfoFragment>(main)
        ExploreScreens.shows(info, "First Steps in English: level A0, 2 lessons")
        // The details are ready when the view model is initialised or has decided that a plan is
        // required, whichever comes first.
        ExploreScreens.waitFor { (info.viewModel.isInitialised || info.viewModel.downloadRequiresPlan).takeIf { it } }
        // Removes every queued service start, so later checks see only the starts caused by the
        // test's own tap.
        while (shadowOf(main.application).nextStartedService != null) Unit
        return main to info
    }

    @Test
    fun theCourseDetailsShowTheCourseLevelAndTranslation() {
        val (_, info) = courseDetails("09120000235", accessDays = null)
        val level = info.requireView().findViewById<TextView>(R.id.difficultyFa)!!
        // The level text must be shown and non-blank, and the translation view must be shown too.
        ExploreScreens.waitFor { level.takeIf { it.isShown && it.text.isNotBlank() } }
        assertTrue(info.requireView().findViewById<View>(R.id.partTranslateText)!!.isShown)
    }

    @Test
    fun withoutASubscriptionThatLastsThreeMonthsNothingIsDownloaded() {
        // Thirty days of access falls short, so the download is refused with a toast and no
        // service starts.
        val (main, info) = courseDetails("09120000232", accessDays = 30)
        ExploreScreens.tap(info.requireView().findViewById<View>(R.id.downloadButton)!!)
        // Waits for any toast to appear, then checks that it is download_plan_required.
        ExploreScreens.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(main.getString(R.string.download_plan_required), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main.application).nextStartedService)
        // Back from the details to the course: its lesson tree shows again.
        main.onBackPressedDispatcher.onBackPressed()
        ExploreScreens.shows(ExploreScreens.screen<PartFragment>(main), "Numbers")
    }
}
