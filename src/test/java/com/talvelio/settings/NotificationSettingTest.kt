/*
 * Checks the notification settings screen against the server's stored settings for each test's own
 * uid. Each test starts a new process, signs in, opens the screen from the drawer and taps its
 * check boxes through SettingsScreens. The tests then poll the StubServer's state until it
 * reflects the change. One test blocks notifications on the device, and another stops the server
 * to bring up the no-connection view. That test then restarts the server on the same port before
 * pressing Retry.
 */
package com.talvelio.settings

import android.widget.CheckBox
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.drawerItems.setting.NotificationSettingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.app.NotificationManager
import android.view.View
import com.talvelio.ui.dialog.ConfirmationDialogFragment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 27: the notification settings screen shows and changes the account's opt-ins on the server. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingTest {
    private val server = StubServer()

    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    @Test
    fun turningEmailRemindersOffIsSavedOnTheServer() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120001001")
        val screen = SettingsScreens.fromSettings<NotificationSettingFragment>(main, R.id.notificationsItem)
        val email = screen.requireView().findViewById<CheckBox>(R.id.emailCheckBox)!!
        // waitFor retries until its lambda gives non-null, so takeIf turns an unchecked box into
        // null and the wait lasts until the screen has loaded with the email opt-in on.
        SettingsScreens.waitFor(what = "settings shown") { email.isChecked.takeIf { it } }
        SettingsScreens.click(email)
        SettingsScreens.waitFor(what = "email opt-in saved") {
            // Settings are kept as strings, so the wait ends only on "false"; a missing account
            // throws through !!, which waitFor's runCatching turns into another retry.
            server.state().settingsOf("09120001001")!!["streak_email_opt_in"]?.takeIf { it == "false" }
        }
        // The general notifications key still reads "true", so turning the email box off changed
        // only its own opt-in.
        assertEquals("true", server.state().settingsOf("09120001001")!!["notifications"])
    }

    @Test
    fun withNotificationsBlockedPushIsNotTurnedOnButDeviceSettingsAreOffered() {
        val app = Screens.newStart(server)
        val main = Screens.signedIn(server, "09120001002")
        // Blocked after sign-in and before the screen opens, so the block is already in place when
        // the screen loads.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = SettingsScreens.fromSettings<NotificationSettingFragment>(main, R.id.notificationsItem)
        val push = screen.requireView().findViewById<CheckBox>(R.id.pushCheckBox)!!
        SettingsScreens.waitFor(what = "settings shown") { screen.requireView().findViewById<View>(R.id.rootScreen)!!.takeIf { it.isShown } }
        SettingsScreens.click(push)
        // Fails unless a confirmation dialog appears, which is where the device settings are
        // offered.
        SettingsScreens.dialog<ConfirmationDialogFragment>(main)
        assertFalse(push.isChecked)
        // Null means no push opt-in was ever written for this account.
        assertEquals(null, server.state().settingsOf("09120001002")!!["streak_notification_opt_in"])
    }

    @Test
    fun whenTheServerCannotBeReachedTheScreenSaysSoAndRetryLoadsTheSettings() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120001003")
        // The server goes down once it has answered Settings' profile request (the stored account's profile, shown first,
        // has no display name); its failure would put the error snackbar over the item tapped next.
        val settings = SettingsScreens.settings(main)
        SettingsScreens.waitFor(what = "profile answered") { settings.viewModel.userProfile.value?.displayName }
        // Kept so the server can come back on the address the base URL properties already name.
        val port = server.port()
        server.stop()
        SettingsScreens.click(settings.requireView().findViewById<View>(R.id.notificationsItem)!!)
        val screen = SettingsScreens.shown<NotificationSettingFragment>(main)
        val view = screen.requireView()
        val noConnection = view.findViewById<View>(R.id.noConnectionLayout)!!
        SettingsScreens.waitFor(what = "no connection shown") { noConnection.takeIf { it.isShown } }
        // Back on the same port before Retry, so the reload can reach it.
        server.start(port)
        SettingsScreens.click(noConnection.findViewById<View>(R.id.retry)!!)
        SettingsScreens.waitFor(what = "settings shown") { view.findViewById<View>(R.id.rootScreen)!!.takeIf { it.isShown } }
        assertTrue(view.findViewById<CheckBox>(R.id.emailCheckBox)!!.isChecked)
    }
}
