/*
 * Drives the streak celebration end to end under Robolectric. Each test seeds a learner who has
 * already studied on another device, reaches the main screen, then polls the navigation controller
 * and the view tree until the expected screen shows. The waitFor blocks use takeIf, so they yield
 * null until their condition holds, and later assertions read the value waitFor returns. The tests
 * check that leaving the reminder step lands on the plans screen, only once, and that a name typed
 * after the streak is stored on the server.
 */
package com.talvelio.home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.talvelio.R
import com.talvelio.home.HomeScreens.navController
import com.talvelio.home.HomeScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 22: reaching the daily goal opens the streak screen; its reminder step (POST_NOTIFICATIONS) and the deferred name (POST profile) lead on to the offer, once. */
@RunWith(RobolectricTestRunner::class)
class StreakScreensTest : NewStartTest() {
    @Before
    fun animationsOff() {
        // As on the test devices: the offer's looping animation would never let the screen go idle.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @Test
    fun reachingTheDailyGoalCelebratesTheStreakThenOffersPlans() {
        HomeScreens.studiedOnAnotherDevice(server, "09120000501", 500)
        val main = Screens.signedIn(server, "09120000501") as MainActivity
        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.userStreakFragment } }
        // The expected count goes through the same Persian formatter as the screen, so the check
        // holds whichever digits it emits. Waiting for non-blank text avoids reading the field
        // before it is filled.
        val count = waitFor { main.findViewById<TextView>(R.id.totalStreakCount)?.text?.toString()?.takeIf(String::isNotBlank) }
        assertEquals(StringFormatPersian.format(1), count)

        Screens.tap(waitFor { main.findViewById<View>(R.id.skipReminder)?.takeIf(View::isShown) })
        val offer = waitFor { navController(main).currentBackStackEntry?.takeIf { it.destination.id == R.id.plansFragment } }
        assertTrue(offer.arguments!!.getBoolean("afterStreak"))
    }

    @Test
    fun withNothingToOfferTheStreakFlowReachesTheOfferOnceAndEndsOnHome() {
        val uid = "09120000504"
        HomeScreens.studiedOnAnotherDevice(server, uid, 500)
        // A learner with Gold for a month has no plan to be offered.
        server.state().catalog().grant(server.state().accountIdOf(uid)!!, 501L, System.currentTimeMillis() + 30L * 86_400_000)
        // The expiry above adds 30 days in milliseconds, 2,592,000,000, which is more than Int's
        // 2,147,483,647. The L suffix keeps the product a Long so it cannot wrap to a negative
        // value.
        val main = Screens.signedIn(server, uid) as MainActivity
        val skip = waitFor { main.findViewById<View>(R.id.skipReminder)?.takeIf(View::isShown) }
        var offers = 0
        // The listener is registered before the tap, so every later arrival at the plans screen is
        // counted. The streak screen that is current when it is registered does not match.
        navController(main).addOnDestinationChangedListener { _, destination, _ -> if (destination.id == R.id.plansFragment) offers++ }
        Screens.tap(skip)
        waitFor { navController(main).currentDestination?.takeIf { offers == 1 && it.id == R.id.homeFragment } }
        // Running the app a further 3,000 ms before checking again catches a second offer that
        // arrives after home first shows, which would make the count 2.
        com.talvelio.lesson.LessonScreens.settle(3_000)
        assertEquals(1, offers)
        assertEquals(R.id.homeFragment, navController(main).currentDestination!!.id)
        runCatching { Screens.png(main, java.io.File("target/screens/streak-flow-home.png")) }.onFailure { println("PNG home: $it") }
    }

    @Test
    fun enablingRemindersAsksForTheNotificationPermissionThenMovesOn() {
        HomeScreens.studiedOnAnotherDevice(server, "09120000503", 500)
        val main = Screens.signedIn(server, "09120000503") as MainActivity
        val enable = waitFor { main.findViewById<TextView>(R.id.continueButton)?.takeIf { it.isShown && it.text == "Enable" } }
        Screens.tap(enable)
        val request = waitFor { shadowOf(main).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertFalse(main.findViewById<View>(R.id.skipReminder)!!.isEnabled)

        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric records the request without answering it. The test grants the permission on
        // the application shadow and then hands the result back to the activity itself, and the
        // plans screen follows only after that callback.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.plansFragment } }
    }

    @Test
    fun theNameSkippedInOnboardingIsAskedAfterTheStreakAndSaved() {
        val uid = "09120000502"
        HomeScreens.studiedOnAnotherDevice(server, uid, 500)
        server.addClassicSession("classic-$uid", uid, false, listOf())
        Screens.olderVersionSession("classic-$uid")
        val onboarding = Screens.fromSplash()
        for (answer in listOf("Travel", "Listening", "Beginner", "have", "good")) {
            // Each answer is the first visible, enabled CompoundButton whose text starts with it,
            // found through views(), and it is followed by the enabled Next button, so the five
            // answers go in order.
            Screens.tap(waitFor { views(onboarding).filterIsInstance<CompoundButton>().firstOrNull { it.text.startsWith(answer) && it.isEnabled } })
            Screens.tap(waitFor { onboarding.findViewById<View>(R.id.next)?.takeIf { it.isEnabled && it.isShown } })
        }
        Screens.tap(waitFor { onboarding.findViewById<View>(R.id.result_next)?.takeIf { it.isShown && it.isEnabled } })
        waitFor { Screens.next(onboarding, 100) }
        // The next time the app opens, home celebrates the day's streak.
        val main = Screens.fromSplash() as MainActivity
        Screens.tap(waitFor { main.findViewById<View>(R.id.skipReminder)?.takeIf(View::isShown) })

        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.streakNameFragment } }
        waitFor { "What should we call you?".takeIf { it in HomeScreens.composeTexts() } }
        // typeText and clickText return a Boolean; takeIf turns false into null so waitFor tries
        // again until it is true.
        waitFor { true.takeIf { HomeScreens.typeText("Sara") } }
        waitFor { "Save".takeIf(HomeScreens::clickText) }
        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.plansFragment } }
        assertEquals("Sara", server.state().accountOf(main.accountToken())!!.getAsJsonObject("data")["name"].asString)
    }

    /**
     * The cached account's token has its Bearer scheme removed and is trimmed, so accountOf
     * receives the bare token.
     */
    private fun MainActivity.accountToken(): String =
        com.talvelio.usecase.accountManager.AccountManagerImpl.cachedAccount!!.token.removePrefix("Bearer ").trim()

    /**
     * Collects visible views depth-first, each parent before its children. A view that is not
     * shown is skipped together with its whole subtree.
     */
    private fun views(activity: android.app.Activity): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            found += view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }
}
