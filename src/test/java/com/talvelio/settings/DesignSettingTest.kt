/*
 * Drives the settings screens under Robolectric against a local StubServer: each test starts a new
 * process, signs in a user with its own uid, opens a screen from the drawer and taps it as a user
 * would. The theme test compares the resolved window background before and after choosing dark,
 * and checks the JSON kept on the device.
 */
package com.talvelio.settings

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.drawerItems.setting.DesignSettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.MemoryManagementSettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs.ThemeDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 30: the design settings choose the app's theme, which the app's screens then take. */
@RunWith(RobolectricTestRunner::class)
class DesignSettingTest {
    private val server = StubServer()

    /**
     * The server stops before endProcess clears the stored session and cached account, so work
     * still running from this test finds neither in the next one.
     */
    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    /**
     * The true flag follows references, so data holds the final colour of a colour attribute
     * rather than a resource id.
     */
    private fun windowBackground(activity: Activity): Int {
        val value = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.windowBackground, value, true)
        return value.data
    }

    @Test
    fun aDarkThemeChosenIsWhatTheAppOpensWith() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120003001")
        // The background before any choice, so the later value shows the choice's effect.
        assertEquals(0xFFFFFFFF.toInt(), windowBackground(main))
        val screen = SettingsScreens.fromSettings<DesignSettingFragment>(main, R.id.designItem)
        SettingsScreens.click(screen.requireView().findViewById<View>(R.id.theme)!!)
        SettingsScreens.click(SettingsScreens.dialog<ThemeDialogFragment>(main).requireView().findViewById<View>(R.id.dark)!!)
        assertTrue(SettingsScreens.storedAppSetting(main).contains("\"themeState\":\"DARK\""))
        // A new launch through SplashActivity, so the dark background can only come from the
        // stored setting.
        val reopened = Screens.fromSplash()
        assertEquals(0xFF121212.toInt(), windowBackground(reopened))
        val design = SettingsScreens.fromSettings<DesignSettingFragment>(reopened, R.id.designItem)
        assertEquals(reopened.getString(R.string.pref_app_theme_dark),
            design.requireView().findViewById<TextView>(R.id.themeTitle)!!.text.toString())
    }

    @Test
    fun theMemoryScreenOpensFromSettingsAndItsBackReturnsThere() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120003002")
        val memory = SettingsScreens.fromSettings<MemoryManagementSettingFragment>(main, R.id.memoryItem)
        SettingsScreens.click(memory.requireView().findViewById<View>(R.id.back)!!)
        // shown fails after its timeout unless the main host shows a SettingFragment, so this line
        // is the assertion.
        SettingsScreens.shown<SettingFragment>(main)
    }
}
