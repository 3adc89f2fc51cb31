package com.talvelio.start

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.talvelio.App
import com.talvelio.R
import com.talvelio.di.module.NetworkModule
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.usecase.accountManager.AccountManagerImpl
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
    private val server = StubServer()
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() {
        // Each test is a new start of the app's process: its process-wide caches begin empty.
        AccountManagerImpl.cachedAccount = null
        App.isPassedSplash = false
        server.start(0)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl())
        Screens.online(app)
    }

    @After
    fun stopServer() = server.stop()

    /** A session of the older app version, as it left it in the system account (read by AccountManagerImpl). */
    private fun olderVersionSession(token: String) {
        val accounts = AccountManager.get(app)
        val account = Account("talvelio", app.getString(R.string.accountType))
        accounts.addAccountExplicitly(account, null, null)
        accounts.setUserData(account, "com.talvelio.accountmanager", """{"token":"$token"}""")
    }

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
        server.addClassicSession("classic-1", "09120000001", true, listOf())
        olderVersionSession("classic-1")
        assertEquals(MainActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun signedInUserWithOnboardingOpenGoesToOnboarding() {
        server.addClassicSession("classic-2", "09120000002", false, listOf())
        olderVersionSession("classic-2")
        assertEquals(OnBoardingActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun withTheServerDownASignedInUserOpensFromLocalData() {
        server.addClassicSession("classic-3", "09120000003", true, listOf())
        olderVersionSession("classic-3")
        assertEquals(MainActivity::class.java.name, routeFromSplash())
        server.stop()
        assertEquals(MainActivity::class.java.name, routeFromSplash())
    }
}
