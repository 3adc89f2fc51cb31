/*
 * Feeds Firebase data messages straight to AppFirebaseMessaging and checks what the app shows for
 * them. The checks cover both the notifications posted to the NotificationManager and any popup
 * shown over MainActivity. MainActivity is built with its controller kept, so a notification's
 * click intent can be delivered to the running activity. After that, the navigation graph is
 * polled for the tab the click opened. The downloader service started by Screens.newStart posts
 * its own notification, which pushes filters out so the counts see only pushes.
 */
package com.talvelio.settings

import android.app.NotificationManager
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.RemoteMessage
import com.talvelio.App
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.tools.utils.notification.fcm.AppFirebaseMessaging
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.splash.SplashActivity
import com.talvelio.data.enums.NotificationTypesEnum
import org.junit.After
import org.junit.Assert.assertEquals
import android.widget.TextView
import com.talvelio.ui.main.popUpDialog.PopupBottomSheetDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/** Job 32: a push from Firebase is shown as a notification whose click opens the screen its link names. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val server = StubServer()

    @After
    fun stopServer() = server.stop().also { Screens.endProcess() }

    /** MainActivity as Splash opens it for a signed-in user, kept with its controller. */
    private fun signedInMain(app: App, uid: String): ActivityController<MainActivity> {
        server.addClassicSession("classic-$uid", uid, true, listOf())
        Screens.olderVersionSession("classic-$uid")
        val splash = Screens.open(Intent(app, SplashActivity::class.java))
        // next runs the main looper until Splash starts an activity and returns null after its
        // timeout, which fails here.
        val intent = Screens.next(splash) ?: error("Splash opened nothing")
        // Built here instead of through Screens.open so the controller is kept, which the click
        // test needs to pause the activity and hand it a new intent.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** The notifications shown, less the running downloader's own. */
    private fun pushes(app: android.app.Application) = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.filter { it.channelId != NotificationTypesEnum.DOWNLOAD.channelId }

    /** Firebase hands the message to the app's messaging service. */
    private fun deliver(data: Map<String, String>) {
        // The service is built and created directly, then called as the messaging library would
        // call it when a message arrives.
        val service = Robolectric.buildService(AppFirebaseMessaging::class.java).create().get()
        // The builder requires a destination address; the test's fields travel only in the data
        // map.
        service.onMessageReceived(RemoteMessage.Builder("talvelio@fcm.googleapis.com").setData(data).build())
    }

    @Test
    fun aPushIsShownAndItsClickOpensTheLeitnerTab() {
        val app = Screens.newStart(server)
        val main = signedInMain(app, "09120005001")
        deliver(mapOf("notification_id" to "42", "title" to "Review time", "body" to "5 words are waiting",
            "click_action_uri" to "https://lessons.example/deeplink/leitner"))
        val notifications = pushes(app)
        // Exactly one, as pushes has already left out the downloader's notification.
        assertEquals(1, notifications.size)
        val shown = notifications.single()
        assertEquals("Review time", shadowOf(shown).contentTitle.toString())
        // Robolectric's shadow exposes the Intent inside the notification's PendingIntent without
        // firing it.
        val click = shadowOf(shown.contentIntent).savedIntent
        // Paused, given the intent and resumed, as Android hands an intent to an activity that is
        // already running.
        main.pause().newIntent(click).resume()
        val nav = ((main.get() as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment).navController
        SettingsScreens.waitFor(what = "Leitner tab") {
            // The Leitner tab is recognised by its nested graph, the parent of whichever
            // destination the tab shows.
            nav.currentDestination?.parent?.id?.takeIf { it == R.id.nested_graph_leitner }
        }
    }

    @Test
    fun aSilentPushOpensThePopupOverTheApp() {
        val app = Screens.newStart(server)
        val main = signedInMain(app, "09120005002").get()
        deliver(mapOf("silent_notification" to "true", "title" to "Summer offer", "subtitle" to "Half price",
            "cta_label" to "See plans", "cta_link" to "https://lessons.example/shop", "dismissive_label" to "Later"))
        // Waits until a PopupBottomSheetDialogFragment with a view sits among the current screen's
        // sibling fragments.
        val popup = SettingsScreens.dialog<PopupBottomSheetDialogFragment>(main)
        assertEquals("Summer offer", popup.requireView().findViewById<TextView>(R.id.txt_title)!!.text.toString())
        assertEquals("See plans", popup.requireView().findViewById<TextView>(R.id.btn_submit)!!.text.toString())
        // The silent push shows only the popup and posts no notification.
        assertEquals(0, pushes(app).size)
    }

    @Test
    fun aPushIsDroppedWhenNoOneIsSignedIn() {
        val app = Screens.newStart(server)
        deliver(mapOf("notification_id" to "7", "title" to "Hello", "body" to "Come back"))
        // No session was added for this start, so the message leaves no notification behind.
        assertEquals(0, pushes(app).size)
    }
}
