package com.talvelio.lesson

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.navigation.NavOptions
import com.talvelio.R
import com.talvelio.data.enums.RepeatModeEnum
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.explore.ExploreScreens
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.LessonFragmentArgs
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.usecase.accountManager.AccountManagerImpl
import com.talvelio.words.Words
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

        // While it plays, the slider runs over the recording's whole seconds (the stand-in's is 1584 ms: one) at its
        // position, and the time labels read both.
        val exo = player.lessonMediaPlayer!!.exoPLayer
        fun slider() = Words.composeNodes(main).last { SemanticsActions.SetProgress in it.config }
        fun bar() = slider().config[SemanticsProperties.ProgressBarRangeInfo]
        val bar = LessonScreens.waitFor("the slider moving") { bar().takeIf { it.current > 0f } }
        assertEquals((exo.duration / 1000).toFloat(), bar.range.endInclusive)
        assertEquals(exo.currentPosition / 1000f, bar.current, 0.25f)
        // (The closed menu sheet, below the screen, repeats the length after them.)
        val times = Words.composeTexts(main).filter(Regex("\\d+:\\d\\d")::matches)
        assertEquals(listOf("0:0${bar.current.toInt()}", "0:01"), times.take(2))

        // The player's controls by finger (a tap fails where something covers them): play/pause pauses, a finger on
        // the slider's middle seeks there (half its second), play/pause plays again and the slider moves on from
        // there, repeat turns on the mode the panel chose (LESSON first), next is reached (the stand-in's mediacast
        // has a single line to go from).
        val playing = exo.playWhenReady
        LessonScreens.tap("PlayPause")
        assertEquals(!playing, exo.playWhenReady)
        Screens.tap { SemanticsActions.SetProgress in it.config }
        assertEquals(500.0, exo.currentPosition.toDouble(), 20.0)
        val sought = bar().current
        LessonScreens.tap("PlayPause")
        assertEquals(playing, exo.playWhenReady)
        LessonScreens.waitFor("the slider moving with playback") { bar().takeIf { it.current > sought } }
        LessonScreens.tap("Repeat")
        assertEquals(RepeatModeEnum.LESSON, player.repeatMode)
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

    @Test
    fun aLessonOpenedAgainKeepsItsOwnSessionNotTheAdvanceLeftInTheService() {
        Screens.newStart(server)
        val player = LessonScreens.bindableServices().filterIsInstance<LessonService>().single()
        val main = Screens.signedIn(server, "09120013002", listOf(132L))
        val first = LessonScreens.openLesson(main, 1321L)
        LessonScreens.waitFor("playback in the service", timeoutMillis = 60_000) { player.getCurrentMediacastLaunchId() }
        // A push opens Explore as MainActivity.openPushNotification does; the lesson stays behind it, bound, and
        // plays to its end (the clock moving on): the service advances to the course's next lesson.
        LessonScreens.nav(main).navigate(
            R.id.nested_graph_explore, null, NavOptions.Builder().setLaunchSingleTop(true).build(),
        )
        val advance = LessonScreens.waitFor("the advance") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            player.mediacastAdvance.value
        }
        // The learner opens the first lesson again from its course: the new screen keeps it, not the advance.
        LessonScreens.nav(main).navigate(R.id.lessonFragment, LessonFragmentArgs(1321L).toBundle())
        val again = LessonScreens.waitFor("the new lesson screen") {
            (LessonScreens.current(main) as? LessonFragment)?.takeIf { it !== first }
        }
        LessonScreens.waitFor("the service bound to it", timeoutMillis = 60_000) { again.viewModel.isServiceRunning.takeIf { it } }
        LessonScreens.settle(3_000)
        assertEquals(13211L, (again.viewModel.sessionAccess.value as SessionOpenResult.Opened).playback!!.sessionId)
        assertNotEquals(advance.partId, again.viewModel.pid)
        val shown = Words.composeTexts(main)
        assertTrue(shown.toString(), "Taking the Bus 1" in shown)
    }
}
