/*
 * Checks how the server's answer to opening a session drives the lesson screen: a refusal shows
 * the access sheet, an energy-paid opening hands over playback, and an empty balance keeps the
 * session closed. Each test starts the app against its own StubServer, signs a learner in, opens a
 * lesson by id and polls the view model's sessionAccess until it holds the expected
 * SessionOpenResult subtype. Energy is then read back from the server's catalog.
 */
package com.talvelio.lesson

import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.start.Screens
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.SessionAccessSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 13's gate: the server decides whether a session opens, by ownership or by energy it spends. */
@RunWith(RobolectricTestRunner::class)
class LessonAccessTest {
    /**
     * JUnit makes a new instance for each test, so catalog and energy state never carry between
     * tests.
     */
    private val server = StubServer()

    @Before
    fun start() {
        Screens.newStart(server)
        // Binds the playback and download services so the lesson screen's bind calls receive their
        // real binders.
        LessonScreens.bindableServices()
    }

    @After
    fun stopServer() {
        // Released before the server stops, because releaseServices first lets queued work run for
        // two seconds, and that work may still call the server.
        LessonScreens.releaseServices()
        server.stop()
    }

    /**
     * waitFor keeps idling the main looper until the tagged fragment is a SessionAccessSheet, so a
     * sheet that never appears times out instead of returning null.
     */
    private fun sheet(lesson: LessonFragment): SessionAccessSheet =
        LessonScreens.waitFor("the access sheet") {
            lesson.childFragmentManager.findFragmentByTag("SessionAccessSheet") as? SessionAccessSheet
        }

    /**
     * Maps the uid to its server account id, then reads remaining_amount; the !! fails the test if
     * the uid has no account.
     */
    private fun energyLeft(uid: String): Int {
        val catalog = server.state().catalog()
        return catalog.energyData(server.state().accountIdOf(uid)!!).get("remaining_amount").asInt
    }

    @Test
    fun anUnpaidLearnerIsRefusedALockedLessonAndOfferedPlans() {
        val main = Screens.signedIn(server, "09120013101", listOf(131L))
        val lesson = LessonScreens.openLesson(main, 1312L)
        // Any other result, or none yet, keeps the poll going until the timeout.
        val refused = LessonScreens.waitFor("refusal") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.RequiresAccess }
        assertEquals(501L, refused.catalogItemId)
        val args = sheet(lesson).requireArguments()
        // False here separates the plans offer from the empty-energy sheet in the last test.
        assertFalse(args.getBoolean("outOfEnergy"))
        assertNull(lesson.viewModel.part)
    }

    @Test
    fun aLockedSessionOfAFreemiumCourseOpensByEnergyTheServerSpends() {
        val uid = "09120013102"
        val main = Screens.signedIn(server, uid, listOf(132L))
        val lesson = LessonScreens.openLesson(main, 1322L)
        val opened = LessonScreens.waitFor("the session opened") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened }
        assertEquals(13221L, opened.playback!!.sessionId)
        // One opening leaves 4 on the server.
        assertEquals(4, energyLeft(uid))
    }

    @Test
    fun withNoEnergyLeftTheSessionStaysClosedAndTheSheetSaysSo() {
        val uid = "09120013103"
        val main = Screens.signedIn(server, uid, listOf(132L))
        // Spends 5 on the server before the lesson opens, so the attempt starts from a balance of
        // 0 and must leave it there.
        server.state().catalog().useEnergy(server.state().accountIdOf(uid)!!, 5)
        val lesson = LessonScreens.openLesson(main, 1322L)
        LessonScreens.waitFor("out of energy") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.OutOfEnergy }
        assertEquals(true, sheet(lesson).requireArguments().getBoolean("outOfEnergy"))
        assertEquals(0, energyLeft(uid))
        assertNull(lesson.viewModel.part)
    }
}
