/*
 * Robolectric tests of the Google button on the mobile login screen. Each test goes from the
 * splash into AuthActivity, taps the button, and feeds back either a hand-built
 * GoogleSignInAccount or a cancel status as the result of the activity the app started. With a
 * valid ID token, SplashActivity starts next and the server holds an account with that email. With
 * an expired token, the user stays on login with a visible error and no stored token. A cancel
 * only hides the progress view, with no error.
 */
package com.talvelio.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.start.Screens
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.auth.login.LoginByMobileFragment
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.usecase.accountManager.AccountManagerImpl
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Job 3: signing in with the Google account the Google sign-in screen hands back. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {
    private val server = StubServer()
    private lateinit var auth: AuthActivity
    private lateinit var login: LoginByMobileFragment

    @Before
    fun start() {
        Screens.newStart(server)
        auth = Screens.fromSplash() as AuthActivity
        login = shown(auth, R.id.nav_host_fragment_auth) as LoginByMobileFragment
    }

    @After
    fun stop() = server.stop().also { Screens.endProcess() }

    @Test
    fun signInWithAGoogleAccount() {
        googleHandsBack(account("leila@gmail.com", idToken("leila@gmail.com", expiresInSeconds = 3600)))

        // SplashActivity starting next is how a successful sign-in shows itself here.
        assertEquals(SplashActivity::class.java.name, AuthScreens.next(auth)?.component?.className)
        // The token the app cached is looked up on the stub server to find which account the app
        // signed in as.
        val account = server.state().accountOf(AccountManagerImpl.cachedAccount!!.token)!!
        assertEquals("leila@gmail.com", account.getAsJsonObject("data").get("email").asString)
    }

    @Test
    fun anExpiredGoogleSignInIsRefusedAndShown() {
        googleHandsBack(account("leila@gmail.com", idToken("leila@gmail.com", expiresInSeconds = -60)))

        // A 3 s wait is enough to see that nothing starts, instead of the 20 s default.
        assertNull(AuthScreens.next(auth, 3_000))
        val error = login.requireView().findViewById<TextView>(R.id.errorText)!!
        assertEquals("Google sign-in has expired; try again", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
        // A blank token counts as none, so both null and blank pass.
        assertNull(AccountManagerImpl.cachedAccount?.token?.takeIf { it.isNotBlank() })
    }

    @Test
    fun aCancelledGoogleSignInSendsNothing() {
        googleHandsBack(null, Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))

        assertNull(AuthScreens.next(auth, 3_000))
        // Only the loading view goes away; a cancel is no error.
        assertEquals(View.GONE, login.requireView().findViewById<View>(R.id.progressLayout)!!.visibility)
        assertEquals("", login.requireView().findViewById<TextView>(R.id.errorText)!!.text.toString())
    }

    /** Taps the Google button and gives the app the result Google's sign-in activity returns. */
    private fun googleHandsBack(account: GoogleSignInAccount?, status: Status? = null) {
        click(login.requireView().findViewById(R.id.googleLogin)!!)
        // The button starts its activity for a result; the request's intent is needed to route the
        // result back to it.
        val request = shadowOf(auth).nextStartedActivityForResult!!
        shadowOf(auth).nextStartedActivity // the same start, seen as a plain one
        val data = Intent()
        // The keys under which a Google sign-in result intent carries its account and status. A
        // null account or status adds no extra.
        account?.let { data.putExtra("googleSignInAccount", it) }
        status?.let { data.putExtra("googleSignInStatus", it) }
        // RESULT_OK is sent only with an account; otherwise RESULT_CANCELED is sent.
        shadowOf(auth).receiveResult(request.intent, if (account != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        AuthScreens.idle()
    }

    private fun account(email: String, idToken: String): GoogleSignInAccount =
        GoogleSignInAccount.zaa("1234", idToken, email, "Leila", "Leila", null, null, System.currentTimeMillis() / 1000 + 3600, "obfuscated-1234", emptySet<com.google.android.gms.common.api.Scope>())

    /** A Google ID token (JWT) for the app's OAuth client, as Google issues it for [email]. */
    private fun idToken(email: String, expiresInSeconds: Long): String {
        // Claims use seconds since the epoch, as the JWT iat and exp claims do.
        val now = System.currentTimeMillis() / 1000
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // JWT parts are base64url without padding. For example, with expiresInSeconds = -60 the
        // exp claim is 60 s before iat.
        val header = encoder.encodeToString("""{"alg":"RS256","typ":"JWT"}""".toByteArray())
        val claims = encoder.encodeToString(
            ("""{"iss":"https://accounts.google.com","aud":"${auth.getString(R.string.googleOathClientId)}",""" +
                """"sub":"1234","email":"$email","email_verified":true,"iat":$now,"exp":${now + expiresInSeconds}}""").toByteArray()
        )
        // The third part is a fixed string, not computed from the header and claims.
        return "$header.$claims.c2lnbmF0dXJl"
    }
}
