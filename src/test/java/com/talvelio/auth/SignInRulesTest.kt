package com.talvelio.auth

import android.widget.EditText
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.Screens
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.auth.otp.OTPFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 2: what the code screen refuses. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {
    private val server = StubServer()
    private lateinit var auth: AuthActivity
    private lateinit var codeScreen: OTPFragment

    @Before
    fun start() {
        Screens.newStart(server)
        auth = Screens.fromSplash() as AuthActivity
        val login = shown(auth, R.id.nav_host_fragment_auth)!!
        login.requireView().findViewById<EditText>(R.id.mobile)!!.setText("09127654321")
        click(login.requireView().findViewById(R.id.sendCode)!!)
        codeScreen = waitFor { shown(auth, R.id.nav_host_fragment_auth) as? OTPFragment }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aWrongCodeIsShownAsWrongAndNothingOpens() {
        val right = server.lastCode("09127654321")!!
        val wrong = ((right.toInt() + 1) % 10_000).toString().padStart(4, '0')

        AuthScreens.typeCode(codeScreen, wrong)

        val state = codeScreen.viewModel.otpStateModel
        waitFor { state.isOtpCodeWrong.value.takeIf { it } }
        assertEquals("The code is not correct", state.otpCodeWrongMessage.value)
        assertNull(AuthScreens.next(auth, 2_000))
    }

    @Test
    fun anSmsWithoutAFourDigitCodeFillsNothing() {
        AuthScreens.smsArrives(auth, "Your code: 123456")

        assertEquals("", codeScreen.viewModel.otpStateModel.receivedOtpSms.value)
        assertNull(AuthScreens.next(auth, 2_000))
    }
}
