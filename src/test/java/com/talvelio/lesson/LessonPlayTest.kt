package com.talvelio.lesson

import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.service.lessonPlayer.LessonService
import com.talvelio.start.Screens
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 13: a lesson opened from its course plays its session's mediacast in LessonService when the server lets the learner in. */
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

        // The transcript and audio as the downloader stores them (the media host itself is not reachable here).
        val files = lesson.viewModel.fileUtil
        File(files.getContentPath(part.pid, part.jsonPath!!)).apply { parentFile!!.mkdirs() }.writeText(
            """{"content":[{"sentence":{"start_time_millis":0,"end_time_millis":2500,""" +
                """"transcript":[{"text":"Sam makes coffee in the kitchen."}],"translation":[]}}]}"""
        )
        File(files.getContentPath(part.pid, opened.playback!!.audio!!.url!!)).writeBytes(ByteArray(4 * 417).also { mp3 ->
            for (frame in 0 until 4) byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64).copyInto(mp3, frame * 417)
        })
        LessonScreens.nav(main).popBackStack()
        // The first visit's download from the unreachable host has ended before the lesson is opened again.
        val downloads = lesson.viewModel.downloadManager
        LessonScreens.waitFor("the first visit's downloads to end", timeoutMillis = 60_000) {
            var queued: Int? = null
            downloads.getFetchInstance().getDownloadsWithStatus(downloads.getDownloadingStatuses()) { queued = it.size }
            LessonScreens.settle(200)
            queued?.takeIf { it == 0 }
        }
        lesson = LessonScreens.openLesson(main, 1311L)
        val launch = LessonScreens.waitFor("playback in the service", timeoutMillis = 60_000) { player.getCurrentMediacastLaunchId() }
        assertEquals(lesson.viewModel.sessionLaunchId(part.pid), launch)
        assertTrue(lesson.viewModel.isServiceRunning)
        assertFalse(lesson.viewModel.mediaInfo!!.isStream)
    }
}
