/*
 * Signs a new user in from the splash screen with a one-time code, in two ways. One test uses a
 * mobile number and lets the code arrive in an SMS; the other uses an email and types the code
 * into the OTP screen. Both take the code from the stub server's lastCode for the address used.
 * Both then check that the auth flow hands over to SplashActivity and that the server's account
 * behind the cached token carries that phone or email.
 */
package com.talvelio.auth

import android.widget.EditText
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.auth.login.LoginByEmailFragment
import com.talvelio.ui.auth.login.LoginByMobileFragment
import com.talvelio.ui.auth.otp.OTPFragment
import com.talvelio.ui.onBoarding.OnBoardingActivity
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.usecase.accountManager.AccountManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: a new user signs in with the one-time code the server sends to a mobile number or an email. */
@RunWith(RobolectricTestRunner::class)
class SignInByCodeTest : NewStartTest() {
    @Test
    fun signInByMobileWithTheCodeFromTheSms() {
        val auth = Screens.fromSplash() as AuthActivity
        // The login screen opens on the mobile form; the hard cast fails the test if another
        // fragment is shown first.
        val login = shown(auth, R.id.nav_host_fragment_auth) as LoginByMobileFragment
        login.requireView().findViewById<EditText>(R.id.mobile)!!.setText("09121234567")
        click(login.requireView().findViewById(R.id.sendCode)!!)
        waitFor { shown(auth, R.id.nav_host_fragment_auth) as? OTPFragment }

        // The SMS text carries the server's latest code for the number, so the code screen gets
        // filled without typing.
        AuthScreens.smsArrives(auth, "<#> Your Talvelio code: ${server.lastCode("09121234567")}")

        // The next activity started from the auth screen must be SplashActivity, and the account
        // must exist on the server under the cached token.
        val splash = AuthScreens.next(auth)!!
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        val account = server.state().accountOf(AccountManagerImpl.cachedAccount!!.token)!!
        assertEquals("09121234567", account.getAsJsonObject("data").get("phone").asString)
        // A new account goes on to the onboarding questions.
        assertEquals(OnBoardingActivity::class.java.name, Screens.next(Screens.open(splash))?.component?.className)
    }

    @Test
    fun signInByEmailWithTheTypedCode() {
        val auth = Screens.fromSplash() as AuthActivity
        val byMobile = shown(auth, R.id.nav_host_fragment_auth) as LoginByMobileFragment
        // Switching to email replaces the mobile form in the same nav host, which is read again
        // right after the click.
        click(byMobile.requireView().findViewById(R.id.loginByEmail)!!)
        val byEmail = shown(auth, R.id.nav_host_fragment_auth) as LoginByEmailFragment
        byEmail.requireView().findViewById<EditText>(R.id.email)!!.setText("sara@example.com")
        click(byEmail.requireView().findViewById(R.id.next)!!)
        val codeScreen = waitFor { shown(auth, R.id.nav_host_fragment_auth) as? OTPFragment }

        // The email path has no SMS, so the server's code is typed into the OTP fragment.
        AuthScreens.typeCode(codeScreen, server.lastCode("sara@example.com")!!)

        assertEquals(SplashActivity::class.java.name, AuthScreens.next(auth)?.component?.className)
        val account = server.state().accountOf(AccountManagerImpl.cachedAccount!!.token)!!
        assertEquals("sara@example.com", account.getAsJsonObject("data").get("email").asString)
    }
}
