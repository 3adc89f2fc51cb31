package com.talvelio.lesson

import android.os.Looper
import android.view.View
import com.talvelio.R
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.explore.ExploreScreens
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.usecase.accountManager.AccountManagerImpl
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/** Job 13: a lesson opened from its course plays its session's mediacast from the media host in LessonService, with the transcript the app downloaded when the server lets the learner in. */
@RunWith(RobolectricTestRunner::class)
class LessonPlayTest {
    private val server = StubServer()

    @After
    fun stopServer() {
        LessonScreens.releaseServices()
        server.stop()
    }

    @Test
    fun aFreeLessonOfTheCoursePlaysItsMediacastInTheLessonService() {
        Screens.newStart(server)
        val player = LessonScreens.bindableServices().filterIsInstance<LessonService>().single()
        val main = Screens.signedIn(server, "09120013001", listOf(131L))
        val lesson = LessonScreens.openLesson(main, 1311L)
        val opened = LessonScreens.waitFor("the session opened") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened }
        assertEquals(13111L, opened.playback!!.sessionId)
        assertTrue(server.state().catalog().calls().contains("GET data?mediacast=13111"))
        val part = LessonScreens.waitFor("the part to play") { lesson.viewModel.part }
        assertEquals(opened.partId, part.pid)

        val launch = LessonScreens.waitFor("playback in the service", timeoutMillis = 60_000) { player.getCurrentMediacastLaunchId() }
        assertEquals(lesson.viewModel.sessionLaunchId(part.pid), launch)
        assertTrue(lesson.viewModel.isServiceRunning)
        // The transcript is the file the app's download fetched from the stand-in media host; the audio, not on the
        // device (a course's download puts it there), streams from that host.
        val transcript = File(lesson.viewModel.fileUtil.getContentPath(part.pid, part.jsonPath!!))
        assertEquals(URL(part.jsonPath).readText(), transcript.readText())
        val media = lesson.viewModel.mediaInfo!!
        assertTrue(media.isStream)
        assertEquals(server.mediaBaseUrl() + "mediacasts/13111.mp3", media.uri.toString())

        // The player's controls by finger (a tap fails where something covers them): play/pause pauses and plays
        // again, repeat turns repeating on, next is reached (the stand-in's mediacast has a single line to go from).
        val exo = player.lessonMediaPlayer!!.exoPLayer
        val playing = exo.playWhenReady
        LessonScreens.tap("PlayPause")
        assertEquals(!playing, exo.playWhenReady)
        LessonScreens.tap("PlayPause")
        assertEquals(playing, exo.playWhenReady)
        LessonScreens.tap("Repeat")
        assertNotEquals(RepeatModeEnum.OFF, player.repeatMode)
        LessonScreens.tap("Next")
    }

    @Test
    // Text measured as a device measures it, so the menu's rows fit the screen as a user sees them.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLessonMenuOpensFromItsIconAndItsRowsWork() {
        Screens.newStart(server)
        val player = LessonScreens.bindableServices().filterIsInstance<LessonService>().single()
        val main = Screens.signedIn(server, "09120013002")
        LessonScreens.waitFor("home") { LessonScreens.current(main) as? HomeFragment }
        server.state().catalog().grant(AccountManagerImpl.cachedAccount!!.uid.toLong(), 501L, System.currentTimeMillis() + 86_400_000L)
        LessonScreens.nav(main).navigate(R.id.partFragment, PartFragmentArgs(1011L).toBundle())
        ExploreScreens.clickItem(LessonScreens.shown<PartFragment>(main).requireView().findViewById<View>(R.id.rv_item)!!, "Hello and Goodbye 1")
        val lesson = LessonScreens.shown<LessonFragment>(main)
        val first = LessonScreens.waitFor("the first session's part") { lesson.viewModel.part }
        LessonScreens.waitFor("playback in the service", timeoutMillis = 60_000) { player.getCurrentMediacastLaunchId() }
        // By finger: the menu from its icon; its Next row, there once the mediacast has played to its end (the clock runs
        // on while the user waits), plays the next session.
        LessonScreens.tap("menuIcon")
        val next = LessonScreens.waitFor("the next session in the menu") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            lesson.viewModel.nextLessonPreviewStateModel.titleTextState.value.ifBlank { null }
        }
        LessonScreens.tap(next)
        LessonScreens.waitFor("the next session shown") {
            lesson.viewModel.part?.takeIf { it.pid != first.pid && lesson.viewModel.mediaInfo != null && player.part?.pid == it.pid }
        }
        // Repeat and speed take effect in the service; the course row opens the course (the session's lesson).
        LessonScreens.tap("menuIcon")
        LessonScreens.tap("Repeat lesson")
        assertEquals(RepeatModeEnum.LESSON, player.repeatMode)
        LessonScreens.tap("1.25x")
        assertEquals(1.25f, player.lessonMediaPlayer!!.exoPLayer.playbackParameters.speed)
        LessonScreens.tap(lesson.viewModel.parentTitle!!)
        assertEquals(first.parentId, PartFragmentArgs.fromBundle(LessonScreens.shown<PartFragment>(main).requireArguments()).pid)
    }
}
