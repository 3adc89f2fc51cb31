/*
 * Checks which activity SplashActivity starts next, based on the sessions a stub server holds.
 * Each test starts the app afresh against its own StubServer. A test may first add a classic
 * session on the server and mark it as the app's session. It then opens the splash and compares
 * the class name of the intent the splash sends onward. After each test the server is stopped and
 * then Screens.endProcess runs, in that order.
 */
package com.talvelio.start

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.talvelio.App
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.onBoarding.OnBoardingActivity
import com.talvelio.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 1: SplashActivity decides between AuthActivity, OnBoardingActivity and MainActivity from what the server says. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutesTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own server.
     */
    private val server = StubServer()
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        Screens.newStart(server)
    }

    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    /**
     * Returns the fully qualified class name of the activity the splash launches next. Returns
     * null when it launches none or the intent names no component.
     */
    private fun routeFromSplash(): String? {
        val splash = Screens.open(Intent(app, SplashActivity::class.java))
        return Screens.next(splash)?.component?.className
    }

    @Test
    fun newUserGoesToSignIn() {
        assertEquals(AuthActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun signedInUserWithOnboardingDoneGoesHome() {
        // This test passes true and expects MainActivity; the next test passes false and expects
        // OnBoardingActivity, so the flag alone picks between the two.
        server.addClassicSession("classic-1", "09120000001", true, listOf())
        Screens.olderVersionSession("classic-1")
        assertEquals(MainActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun signedInUserWithOnboardingOpenGoesToOnboarding() {
        server.addClassicSession("classic-2", "09120000002", false, listOf())
        Screens.olderVersionSession("classic-2")
        assertEquals(OnBoardingActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun withTheServerDownASignedInUserOpensFromLocalData() {
        server.addClassicSession("classic-3", "09120000003", true, listOf())
        Screens.olderVersionSession("classic-3")
        assertEquals(MainActivity::class.java.name, routeFromSplash())
        // The first route is taken with the server up. The second splash opens after the server is
        // stopped and must still reach MainActivity from what the app kept locally.
        server.stop()
        assertEquals(MainActivity::class.java.name, routeFromSplash())
    }
}
