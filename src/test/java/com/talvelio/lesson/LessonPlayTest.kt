package com.talvelio.lesson

import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.start.Screens
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 13: a lesson opened from its course downloads its session's mediacast from the media host and plays it in LessonService when the server lets the learner in. */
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
        var lesson = LessonScreens.openLesson(main, 1311L)
        val opened = LessonScreens.waitFor("the session opened") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened }
        assertEquals(13111L, opened.playback!!.sessionId)
        assertTrue(server.state().catalog().calls().contains("GET data?mediacast=13111"))
        val part = LessonScreens.waitFor("the part to play") { lesson.viewModel.part }
        assertEquals(opened.partId, part.pid)

        // The first visit streams while the app's downloader fetches the lesson's files; opened again, it plays them.
        val downloads = lesson.viewModel.downloadManager
        LessonScreens.waitFor("the first visit's downloads to end", timeoutMillis = 60_000) {
            var queued: Int? = null
            downloads.getFetchInstance().getDownloadsWithStatus(downloads.getDownloadingStatuses()) { queued = it.size }
            LessonScreens.settle(200)
            queued?.takeIf { it == 0 }
        }
        LessonScreens.nav(main).popBackStack()
        LessonScreens.settle()
        lesson = LessonScreens.openLesson(main, 1311L)
        val launch = LessonScreens.waitFor("playback in the service", timeoutMillis = 60_000) { player.getCurrentMediacastLaunchId() }
        assertEquals(lesson.viewModel.sessionLaunchId(part.pid), launch)
        assertTrue(lesson.viewModel.isServiceRunning)
        assertFalse(lesson.viewModel.mediaInfo!!.isStream)
        // What plays is the file the app's download fetched from the stand-in media host.
        val audio = File(lesson.viewModel.fileUtil.getContentPath(part.pid, opened.playback!!.audio!!.url!!))
        assertArrayEquals(URL(server.mediaBaseUrl() + "mediacasts/13111.mp3").readBytes(), audio.readBytes())
    }
}
