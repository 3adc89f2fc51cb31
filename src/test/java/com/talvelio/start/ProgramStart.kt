/*
 * Runs the app's launch path once under Robolectric with native graphics, against a StubServer
 * kept for the whole class. From the launcher intent for SplashActivity it opens each activity and
 * prints its visible texts. It writes a PNG of each screen, then waits for the activity that one
 * starts.
 */
package com.talvelio.start

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.talvelio.App
import com.talvelio.di.module.NetworkModule
import com.talvelio.usecase.MediaUrls
import com.talvelio.ui.splash.SplashActivity
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * The start command (README): the stand-in API server on this machine, then App and SplashActivity as Android starts
 * them; prints each activity that opens with the texts on its screen and writes a PNG of it to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    companion object {
        private val server = StubServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 takes any free port; the properties then carry the server's actual URLs.
            server.start(0)
            System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
            System.setProperty(MediaUrls.BASE_URL_PROPERTY, server.mediaBaseUrl())
            System.setProperty(com.talvelio.usecase.appLogManager.AppLogManagerImpl.LOGS_URL_PROPERTY, server.logsUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        Screens.online(app)
        var intent: Intent? = Intent(app, SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Counts the activities opened, numbering PNGs from 1 and ending the walk after four.
        var step = 0
        while (intent != null && step < 4) {
            val activity = Screens.open(intent)
            val name = activity.javaClass.simpleName
            println("== ${activity.javaClass.name}")
            Screens.texts(activity).forEach { println("   $it") }
            val png = File("target/screens/${++step}-$name.png")
            Screens.png(activity, png)
            println("   (screen: $png)")
            // Null when nothing starts within 20 seconds, which also ends the loop.
            intent = Screens.next(activity, 20_000)
        }
    }
}
