/*
 * Checks the about-us support link and the settings rating row against the intent or text they
 * produce. Each test starts a fresh app with a newly signed-in user against its own StubServer.
 */
package com.talvelio.settings

import android.content.Intent
import android.view.View
import com.talvelio.App
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.drawerItems.aboutUs.AboutUsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Job 31: about us, and the settings screen's help, support, rating and share links. */
@RunWith(RobolectricTestRunner::class)
class AboutAndLinksTest {
    private val server = StubServer()

    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    @Test
    fun supportFromAboutUsOpensTheChatForTheUsersNumber() {
        Screens.newStart(server)
        val main = Screens.signedIn(server, "09120004001")
        val about = SettingsScreens.fromSettings<AboutUsFragment>(main, R.id.aboutItem)
        // Drains the activities already started, so the next one read belongs to the support tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        SettingsScreens.click(about.requireView().findViewById<View>(R.id.support)!!)
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // The chat link carries the signed-in user's number and the platform as query parameters.
        assertEquals("09120004001", chat.data!!.getQueryParameter("phone"))
        assertEquals("android", chat.data!!.getQueryParameter("platform"))
    }

    @Test
    fun ratingWithoutTheMarketAppSaysSo() {
        val app = Screens.newStart(server)
        val main = Screens.signedIn(server, "09120004002")
        // With checkActivities on, starting an intent that no activity resolves fails as it would
        // on a device, so the rating intent finds no market app.
        shadowOf(app as App).checkActivities(true)
        val settings = SettingsScreens.settings(main)
        SettingsScreens.click(settings.requireView().findViewById<View>(R.id.commentItem)!!)
        // The app reports the failure with the market error text instead of crashing.
        SettingsScreens.waitFor(what = "market error") {
            Screens.texts(main).takeIf { main.getString(R.string.marketErrorMyket) in it }
        }
    }
}
