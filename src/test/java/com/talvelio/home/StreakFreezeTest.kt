/*
 * Tests buying streak freezes from the home streak calendar, using the stub server from
 * NewStartTest. streakCalendar signs in and taps the streak area. The first test opens the
 * purchase, follows navigation to the bill sheet, checks its arguments and price, pays a stubbed
 * order and sees the inventory refill. The second expects a full inventory to be refused with a
 * toast, and the third stops the server before the calendar opens and expects a network error.
 * texts collects shown TextView strings, and png saves screenshots under target/screens.
 */
package com.talvelio.home

import android.view.View
import com.talvelio.R
import com.talvelio.home.HomeScreens.clickText
import com.talvelio.home.HomeScreens.current
import com.talvelio.home.HomeScreens.navController
import com.talvelio.home.HomeScreens.view
import com.talvelio.home.HomeScreens.waitFor
import com.talvelio.lesson.LessonScreens
import com.talvelio.lesson.myketPays
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.home.StreakFreezePurchaseSheet
import org.robolectric.shadows.ShadowToast
import com.talvelio.ui.main.plans.bill.BillBottomSheetDialogFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: the streak calendar shows the freezes the account owns (POST shop); buying more opens the bill sheet with their price, within the owned maximum, and a paid bill adds them. */
@RunWith(RobolectricTestRunner::class)
class StreakFreezeTest : NewStartTest() {
    /** Home of a signed-in user, with the streak calendar opened. */
    private fun streakCalendar(uid: String): Pair<MainActivity, HomeFragment> {
        val main = Screens.signedIn(server, uid) as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        streakArea(home)
        return main to home
    }

    @Test
    fun refillingFreezesShowsTheirPriceOnTheBillAndOncePaidTheCountRises() {
        val uid = "09120000201"
        // One freeze owned, below the maximum of 3 checked next.
        server.state().home.setOwned(uid, "streak_freeze", 1)
        val (main, home) = streakCalendar(uid)
        // The inventory comes from the view model after the shop request, and waitFor blocks until
        // it is set.
        val inventory = waitFor { home.viewModel.streakFreezeInventory.value }
        assertEquals(1, inventory.remaining)
        assertEquals(3, inventory.maximum)

        Screens.tap(waitFor { view<View>(R.id.imgStreak1) })
        // clickText returns false until the Refill item is shown, so waitFor keeps retrying;
        // matching a prefix lets more text follow "Refill ".
        waitFor { "Refill ".takeIf(::clickText) }

        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.billBottomSheetDialogFragment } }
        // The bill's arguments are read from the current back stack entry.
        val args = BillBottomSheetDialogFragmentArgs.fromBundle(navController(main).currentBackStackEntry!!.arguments!!)
        // 2 is the maximum of 3 less the 1 owned.
        assertEquals(2, args.purchaseAmount)
        assertEquals("950", args.variation.subscriptionId)
        // The bill prices the two missing freezes (2 x 20,000).
        val bill = waitFor { view<View>(R.id.checkoutRecyclerView)?.rootView?.takeIf { "40,000 toman" in texts(it) } }
        png(bill, "streak-freeze-bill.png")

        // Myket answers unpaid at first; once the learner has paid there, the bill's check confirms it.
        Screens.tap(waitFor { view<View>(R.id.pay)?.takeIf(View::isEnabled) })
        val check = waitFor { view<android.widget.TextView>(R.id.pay)?.takeIf { it.isEnabled && it.text.toString() == "Check streak freeze payment" } }
        // The order has to be stored on the server with this m_ref before payment is simulated.
        assertEquals("40", server.state().lesson.lastOrder(uid)!!["m_ref"].asString)
        // The helper called here marks this account's order paid on the stub server, so the next
        // check succeeds.
        LessonScreens.myketPays(server, uid, "myket-$uid")
        Screens.tap(check)
        // Remaining reaching 3 shows the two bought were added to the one owned.
        waitFor { home.viewModel.streakFreezeInventory.value?.takeIf { it.remaining == 3 } }
        Screens.tap(waitFor { view<View>(R.id.gotoHome) })
        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.homeFragment } }
        png(main.window.decorView, "streak-freeze-home.png")
    }

    @Test
    fun aFullInventoryIsNotSoldAgain() {
        // Owning 3, the maximum, leaves nothing to buy.
        server.state().home.setOwned("09120000202", "streak_freeze", 3)
        val (_, home) = streakCalendar("09120000202")
        waitFor { home.viewModel.streakFreezeInventory.value }
        Screens.tap(waitFor { view<View>(R.id.imgStreak1) })
        assertEquals("You have enough streak freezes.", ShadowToast.getTextOfLatestToast())
        // No purchase sheet was attached under its tag.
        assertNull(home.childFragmentManager.findFragmentByTag(StreakFreezePurchaseSheet.TAG))
    }

    @Test
    fun anUnreachableShopShowsANetworkError() {
        val main = Screens.signedIn(server, "09120000203") as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        // The server stops after home has loaded, so only the shop request fails.
        server.stop()
        streakArea(home)
        waitFor { Screens.texts(main).takeIf { "Network error" in it } }
        // The inventory stays null after the failed request.
        assertNull(home.viewModel.streakFreezeInventory.value)
    }

    /** A finger on Home's streak area. */
    private fun streakArea(home: HomeFragment) {
        Screens.tap(waitFor { home.requireView().findViewById<View>(R.id.streakClickArea)?.takeIf(View::isShown) })
    }

    /**
     * Recurses through view groups and keeps only shown TextViews; any other leaf adds nothing.
     */
    private fun texts(root: View): List<String> = if (root is android.view.ViewGroup) {
        (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    } else {
        listOfNotNull((root as? android.widget.TextView)?.takeIf(View::isShown)?.text?.toString())
    }

    /**
     * runCatching keeps a drawing or file error from failing the test; a zero width or height
     * makes createBitmap throw, and that is only printed.
     */
    private fun png(root: View, name: String) = runCatching {
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // Parent directories are created first so the output stream can open.
        java.io.File("target/screens/$name").apply { parentFile?.mkdirs() }.outputStream()
            .use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }.onFailure { println("PNG $name: $it") }
}
