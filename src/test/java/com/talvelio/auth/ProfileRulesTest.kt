/*
 * Robolectric tests of what the profile screen refuses, for a user reached through Home's drawer
 * and Settings. start waits until the view model has loaded the current profile, so each test
 * edits fields of a loaded profile. One test saves a username that comes back refused. It checks
 * the error under the field, that the screen stays, and that the server account still has no
 * username. The other checks that a two-letter display name shows its error and disables save
 * without any tap.
 */
package com.talvelio.auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragment
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import com.talvelio.usecase.accountManager.AccountManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.gson.JsonNull
import stubs.server.StubServer

/** Job 24: what the profile screen refuses, and how it shows it. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    private val server = StubServer()
    private lateinit var main: FragmentActivity
    private lateinit var profile: ProfileFragment

    @Before
    fun start() {
        Screens.newStart(server)
        main = Screens.signedIn(server, "09121114455") as FragmentActivity
        val home = waitFor { shown(main, R.id.nav_host_fragment_main) as? HomeFragment }
        click(home.requireView().findViewById(R.id.drawer)!!)
        val settings = waitFor { shown(main, R.id.nav_host_fragment_main) as? SettingFragment }
        click(settings.requireView().findViewById(R.id.profileItem)!!)
        profile = waitFor { shown(main, R.id.nav_host_fragment_main) as? ProfileFragment }
        // Fields are edited only after the profile has loaded.
        waitFor { profile.viewModel.currentUserProfile }
    }

    @After
    fun stop() = server.stop().also { Screens.endProcess() }

    /**
     * Non-null lookup, so a missing id fails the test at once.
     */
    private fun <T : View> view(id: Int): T = profile.requireView().findViewById(id)!!

    @Test
    fun aUsernameTheServerRefusesIsShownUnderTheFieldAndNotSaved() {
        view<EditText>(R.id.userName).setText("ab-c")
        // The error needs to appear only after save is tapped, so the wait below polls for it.
        click(view(R.id.save))

        val error = view<TextView>(R.id.userNameError)
        waitFor { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Use 3 to 30 letters, digits, _ or .", error.text.toString())
        assertTrue(shown(main, R.id.nav_host_fragment_main) is ProfileFragment)
        val account = server.state().accountOf(AccountManagerImpl.cachedAccount!!.token)!!
        // A username missing from the data object counts the same as an explicit JSON null.
        assertEquals(JsonNull.INSTANCE, account.getAsJsonObject("data").get("username") ?: JsonNull.INSTANCE)
    }

    @Test
    fun aDisplayNameShorterThanThreeLettersCannotBeSaved() {
        view<EditText>(R.id.displayName).setText("Al")

        // Checked right after setText, with no tap or idle, so the display-name rule applies as
        // the text changes.
        assertEquals(View.VISIBLE, view<View>(R.id.displayNameError).visibility)
        assertEquals(main.getString(R.string.profile_display_name_length_error), view<TextView>(R.id.displayNameError).text.toString())
        assertFalse(view<View>(R.id.save).isEnabled)
    }
}
