/*
 * Tests the lesson player settings screen, each test from a new process and a signed-in user with
 * its own uid. Each test taps a row to open a dialog or a sub-screen, then makes a choice there.
 * It then checks the row's label on the player screen. Where the choice is kept on the device, it
 * also checks the JSON that SettingsScreens.storedAppSetting reads from shared preferences. The
 * font test goes through ChangeFarsiFontSettingFragment and back, checking the combined size and
 * font label.
 */
package com.talvelio.settings

import android.view.View
import android.widget.TextView
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.home.drawerItems.setting.ChangeFarsiFontSettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.PlayerSettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs.DefaultPlayerSpeedDialogFragment
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs.TranslateDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 28: the lesson player settings and their dialogs change the settings the app keeps on the device. */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingTest {
    private val server = StubServer()

    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    @Test
    fun choosingADefaultSpeedIsShownAndKept() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120002001")
        val screen = SettingsScreens.fromSettings<PlayerSettingFragment>(main, R.id.lessonPlayerItem)
        SettingsScreens.click(screen.requireView().findViewById<View>(R.id.defaultPlaySpeedItem)!!)
        val dialog = SettingsScreens.dialog<DefaultPlayerSpeedDialogFragment>(main)
        SettingsScreens.click(dialog.requireView().findViewById<View>(R.id.speed1_25)!!)
        val label = screen.requireView().findViewById<TextView>(R.id.playerSpeedText)!!
        // The expected label comes from Utils.getPlayerSpeedTitle for 1.25f, so the check follows
        // that string resource rather than fixed text.
        assertEquals(main.getString(Utils.getPlayerSpeedTitle(1.25f)), label.text.toString())
        // The stored JSON doubles as the failure message, so a failed check prints what was kept.
        assertTrue(SettingsScreens.storedAppSetting(main), SettingsScreens.storedAppSetting(main).contains("\"playerSpeed\":1.25"))
    }

    @Test
    fun theTranslationRowOpensItsDialogAndKeepsTheChoice() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120002002")
        val screen = SettingsScreens.fromSettings<PlayerSettingFragment>(main, R.id.lessonPlayerItem)
        SettingsScreens.click(screen.requireView().findViewById<View>(R.id.defaultPlayTranslate)!!)
        val dialog = SettingsScreens.dialog<TranslateDialogFragment>(main)
        SettingsScreens.click(dialog.requireView().findViewById<View>(R.id.radioButton2)!!)
        // The label is read from the screen fetched before the dialog opened, so that same view
        // must have been updated in place.
        val label = screen.requireView().findViewById<TextView>(R.id.playerTranslateText)!!
        assertEquals(main.getString(R.string.persian), label.text.toString())
        assertTrue(SettingsScreens.storedAppSetting(main).contains("\"translateVisualMode\":\"JUST_TRANSLATION\""))
    }

    @Test
    fun theTranslationFontChosenIsWhatThePlayerSettingsShow() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120002003")
        val screen = SettingsScreens.fromSettings<PlayerSettingFragment>(main, R.id.lessonPlayerItem)
        SettingsScreens.click(screen.requireView().findViewById<View>(R.id.farsiFontSizeItem)!!)
        // The font row opens a screen in the main host, not a dialog, hence shown rather than
        // dialog.
        val fonts = SettingsScreens.shown<ChangeFarsiFontSettingFragment>(main)
        SettingsScreens.click(fonts.requireView().findViewById<View>(R.id.secondFont)!!)
        // A finger at the middle of the size bar picks the step after Medium.
        SettingsScreens.click(fonts.requireView().findViewById<View>(R.id.fontSeekBar)!!)
        // shown then waits until the host shows PlayerSettingFragment again, failing if back leads
        // elsewhere.
        SettingsScreens.click(fonts.requireView().findViewById<View>(R.id.back)!!)
        val back = SettingsScreens.shown<PlayerSettingFragment>(main)
        // The expected text joins the size step's label and the chosen font's name with " | ".
        assertEquals("Slightly big | " + main.getString(R.string.nazanin),
            back.requireView().findViewById<TextView>(R.id.farsiFontText)!!.text.toString())
    }
}
