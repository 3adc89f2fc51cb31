package com.talvelio.home

import android.view.View
import com.talvelio.R
import com.talvelio.home.HomeScreens.clickText
import com.talvelio.home.HomeScreens.current
import com.talvelio.home.HomeScreens.navController
import com.talvelio.home.HomeScreens.view
import com.talvelio.home.HomeScreens.waitFor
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

/** Job 6: the streak calendar shows the freezes the account owns (POST shop); buying more opens the bill sheet, within the owned maximum. */
@RunWith(RobolectricTestRunner::class)
class StreakFreezeTest : NewStartTest() {
    /** Home of a signed-in user, with the streak calendar opened. */
    private fun streakCalendar(uid: String): Pair<MainActivity, HomeFragment> {
        val main = Screens.signedIn(server, uid) as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        Screens.tap(home.requireView().findViewById<View>(R.id.streakClickArea)!!)
        return main to home
    }

    @Test
    fun refillingFreezesOpensTheBillForTheMissingOnes() {
        server.state().home.setOwned("09120000201", "streak_freeze", 1)
        val (main, home) = streakCalendar("09120000201")
        val inventory = waitFor { home.viewModel.streakFreezeInventory.value }
        assertEquals(1, inventory.remaining)
        assertEquals(3, inventory.maximum)

        Screens.tap(waitFor { view<View>(R.id.imgStreak1) })
        waitFor { "Refill ".takeIf(::clickText) }

        waitFor { navController(main).currentDestination?.takeIf { it.id == R.id.billBottomSheetDialogFragment } }
        val args = BillBottomSheetDialogFragmentArgs.fromBundle(navController(main).currentBackStackEntry!!.arguments!!)
        assertEquals(2, args.purchaseAmount)
        assertEquals("950", args.variation.subscriptionId)
    }

    @Test
    fun aFullInventoryIsNotSoldAgain() {
        server.state().home.setOwned("09120000202", "streak_freeze", 3)
        val (_, home) = streakCalendar("09120000202")
        waitFor { home.viewModel.streakFreezeInventory.value }
        Screens.tap(waitFor { view<View>(R.id.imgStreak1) })
        assertEquals("You have enough streak freezes.", ShadowToast.getTextOfLatestToast())
        assertNull(home.childFragmentManager.findFragmentByTag(StreakFreezePurchaseSheet.TAG))
    }

    @Test
    fun anUnreachableShopShowsANetworkError() {
        val main = Screens.signedIn(server, "09120000203") as MainActivity
        val home = waitFor { current(main) as? HomeFragment }
        server.stop()
        Screens.tap(home.requireView().findViewById<View>(R.id.streakClickArea)!!)
        waitFor { Screens.texts(main).takeIf { "Network error" in it } }
        assertNull(home.viewModel.streakFreezeInventory.value)
    }
}
