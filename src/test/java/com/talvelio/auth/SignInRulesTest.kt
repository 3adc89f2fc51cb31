/*
 * Checks what the sign-in screens refuse: an empty number, a wrong code, and an SMS without a
 * four-digit code. Unlike the other tests, it owns its StubServer: it starts the app fresh against
 * that server before each test and stops both afterwards. codeScreen is lazy, so only the tests
 * that touch it type a number and move on to the OTP screen.
 */
package com.talvelio.auth

import android.widget.EditText
import android.widget.TextView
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
    /**
     * The first access types the number, taps sendCode and waits for the OTP screen; later
     * accesses reuse that same fragment.
     */
    private val codeScreen: OTPFragment by lazy {
        val login = shown(auth, R.id.nav_host_fragment_auth)!!
        login.requireView().findViewById<EditText>(R.id.mobile)!!.setText("09127654321")
        click(login.requireView().findViewById(R.id.sendCode)!!)
        waitFor { shown(auth, R.id.nav_host_fragment_auth) as? OTPFragment }
    }

    @Before
    fun start() {
        Screens.newStart(server)
        auth = Screens.fromSplash() as AuthActivity
    }

    @After
    fun stop() = server.stop().also { Screens.endProcess() }

    @Test
    fun sendingWithTheNumberEmptyAsksForOne() {
        val login = shown(auth, R.id.nav_host_fragment_auth)!!
        // The tap is made with the mobile field left empty.
        click(login.requireView().findViewById(R.id.sendCode)!!)
        val error = login.requireView().findViewById<TextView>(R.id.errorText)!!
        waitFor { error.takeIf { it.isShown && it.text.toString() == auth.getString(R.string.enter_phone_or_email) } }
    }

    @Test
    fun aWrongCodeIsShownAsWrongAndNothingOpens() {
        // Reading codeScreen runs its lazy setup, which asks the server for a code for this
        // number.
        codeScreen
        val right = server.lastCode("09127654321")!!
        // Takes one more than the right code, wraps it and pads it to four digits: 0420 gives 0421
        // and 9999 gives 0000, so the result always differs from the right code.
        val wrong = ((right.toInt() + 1) % 10_000).toString().padStart(4, '0')

        AuthScreens.typeCode(codeScreen, wrong)

        val state = codeScreen.viewModel.otpStateModel
        waitFor { state.isOtpCodeWrong.value.takeIf { it } }
        assertEquals("The code is not correct", state.otpCodeWrongMessage.value)
        assertNull(AuthScreens.next(auth, 2_000))
    }

    @Test
    fun anSmsWithoutAFourDigitCodeFillsNothing() {
        codeScreen
        AuthScreens.smsArrives(auth, "Your code: 123456")

        // A six-digit code in the SMS must leave receivedOtpSms empty.
        assertEquals("", codeScreen.viewModel.otpStateModel.receivedOtpSms.value)
        assertNull(AuthScreens.next(auth, 2_000))
    }
}
