package com.talvelio.lesson

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.start.Screens
import com.talvelio.tools.purchase.myket.IabHelper
import com.talvelio.tools.purchase.myket.Purchase
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.SessionAccessSheet
import com.talvelio.ui.main.plans.CheckoutState
import com.talvelio.ui.main.plans.PlansFragment
import com.talvelio.ui.main.plans.PurchaseViewModel
import com.talvelio.ui.main.plans.allSubscriptions.SubscriptionPageFragment
import com.talvelio.ui.main.plans.bill.BillBottomSheetDialogFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 26: a locked lesson's plans lead to a Myket checkout; the course opens only once the server has the paid receipt. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val server = StubServer()

    @After
    fun stopServer() {
        LessonScreens.releaseServices()
        server.stop()
    }

    /** A locked lesson of course 131, and its access sheet's "view plans" button. */
    private fun plansOfLockedLesson(main: android.app.Activity): PlansFragment {
        val lesson = LessonScreens.openLesson(main, 1312L)
        val sheet = LessonScreens.waitFor("the access sheet") {
            lesson.childFragmentManager.findFragmentByTag("SessionAccessSheet") as? SessionAccessSheet
        }
        SessionAccessSheet::class.java.getDeclaredMethod("respond", String::class.java)
            .apply { isAccessible = true }.invoke(sheet, "plans")
        return LessonScreens.shown(main)
    }

    @Test
    fun aMonthOfGoldBoughtInMyketOpensTheLockedLesson() {
        val uid = "09120026001"
        Screens.newStart(server)
        LessonScreens.bindableServices()
        val main = Screens.signedIn(server, uid, listOf(131L))
        val plans = plansOfLockedLesson(main)
        val (bill, checkout) = LessonScreens.billForFirstTerm(main, plans, terms = 3) // "1 month" first
        val pay = bill.requireView().findViewById<View>(R.id.pay)!!
        LessonScreens.click(pay)
        // Myket answers that nothing was paid: the order stays open on the server and nothing is granted.
        LessonScreens.waitFor("the unpaid attempt") { checkout.checkout.value as? CheckoutState.Pending }
        val order = server.state().lesson.lastOrder(uid)!!
        assertEquals("pending", order.get("state").asString)
        assertEquals("150", order.get("m_ref").asString)
        assertFalse(server.state().catalog().coversCourse(server.state().accountIdOf(uid)!!, 131L))

        // The learner pays in Myket, comes back and checks the payment.
        LessonScreens.myketPays(server, uid, "myket-token-26001")
        LessonScreens.click(LessonScreens.waitFor("pay enabled") { pay.takeIf { it.isEnabled } })
        LessonScreens.waitFor("the purchase confirmed") { checkout.checkout.value as? CheckoutState.Active }
        assertEquals("success", server.state().lesson.lastOrder(uid)!!.get("state").asString)
        assertTrue(server.state().catalog().coversCourse(server.state().accountIdOf(uid)!!, 131L))
        // Back to the lesson, which tries the session again on its return from the plans.
        bill.dismiss()
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        val opened = LessonScreens.waitFor("the lesson opened") {
            (LessonScreens.current(main) as? LessonFragment)?.viewModel?.sessionAccess?.value as? SessionOpenResult.Opened
        }
        assertEquals(13121L, opened.playback!!.sessionId)
    }

    @Test
    fun aMyketReceiptMadeForAnotherPurchaseIsNotAccepted() {
        val uid = "09120026002"
        Screens.newStart(server)
        LessonScreens.bindableServices()
        val main = Screens.signedIn(server, uid, listOf(131L))
        val (bill, checkout) = LessonScreens.billForFirstTerm(main, plansOfLockedLesson(main), terms = 3)
        val pay = bill.requireView().findViewById<View>(R.id.pay)!!
        LessonScreens.click(pay)
        LessonScreens.waitFor("the unpaid attempt") { checkout.checkout.value as? CheckoutState.Pending }
        // Myket holds a paid receipt with the same price but another purchase's payload.
        IabHelper.setPurchaseForTest(
            Purchase(
                "150",
                JSONObject().put("packageName", "com.talvelio").put("productId", "150")
                    .put("developerPayload", "another-purchase").put("purchaseState", 0)
                    .put("purchaseToken", "myket-token-26002").toString(),
                "myket-token-26002",
            )
        )
        LessonScreens.click(LessonScreens.waitFor("pay enabled") { pay.takeIf { it.isEnabled } })
        LessonScreens.settle()
        assertTrue(checkout.checkout.value is CheckoutState.Pending)
        assertEquals("pending", server.state().lesson.lastOrder(uid)!!.get("state").asString)
        assertFalse(server.state().catalog().coversCourse(server.state().accountIdOf(uid)!!, 131L))
    }
}
