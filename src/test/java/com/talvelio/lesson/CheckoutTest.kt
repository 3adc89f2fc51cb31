package com.talvelio.lesson

import com.talvelio.home.HomeScreens
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.start.Screens
import com.talvelio.tools.purchase.myket.IabHelper
import com.talvelio.tools.purchase.myket.Purchase
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.SessionAccessSheet
import com.talvelio.ui.main.plans.CheckoutState
import com.talvelio.ui.main.plans.PlansFragment
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 26: a locked lesson's paywall shows the server's plans; a plan bought there in Myket opens the lesson only once the server has the paid receipt. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val server = StubServer()

    @Before
    fun start() {
        val app = Screens.newStart(server)
        // Animations off, as on the test devices: the paywall's looping animation would never let the screen go idle.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        LessonScreens.bindableServices()
    }

    @After
    fun stopServer() {
        LessonScreens.releaseServices()
        server.stop()
    }

    /** A locked lesson of course 131, its access sheet's "view plans" button, and the paywall shown with the three plans. */
    private fun paywallOfLockedLesson(main: android.app.Activity): PlansFragment {
        val lesson = LessonScreens.openLesson(main, 1312L)
        val sheet = LessonScreens.waitFor("the access sheet") {
            lesson.childFragmentManager.findFragmentByTag("SessionAccessSheet") as? SessionAccessSheet
        }
        SessionAccessSheet::class.java.getDeclaredMethod("respond", String::class.java)
            .apply { isAccessible = true }.invoke(sheet, "plans")
        val plans = LessonScreens.shown<PlansFragment>(main)
        LessonScreens.waitFor("the paywall's plans") {
            HomeScreens.composeTexts().takeIf { it.containsAll(listOf("Gold", "AI Gold", "Diamond")) }
        }
        return plans
    }

    /** The paywall's card of the term titled [title] (its title, notes and price). */
    private fun term(title: String) = HomeScreens.composeTexts().firstOrNull { it.startsWith("$title ") }

    private fun toman(amount: String) = DateUtilImpl.englishToPersian(amount)

    @Test
    fun aPlanPickedOnThePaywallAndPaidInMyketOpensTheLockedLesson() {
        val uid = "09120026001"
        val main = Screens.signedIn(server, uid, listOf(131L))
        val plans = paywallOfLockedLesson(main)
        // Gold for 12 months is offered first, at 12 x 100,000.
        assertTrue(term("12 months")!!.contains(toman("1,200,000")))
        // Robolectric's native graphics can't make the bitmaps Compose caches vector icons in; the texts above stand for the picture then.
        runCatching { Screens.png(main, File("target/screens/checkout-paywall.png")) }.onFailure { println("PNG paywall: $it") }

        // Picking AI Gold and one month by finger changes the prices and the button.
        assertTrue(HomeScreens.clickText("AI Gold"))
        LessonScreens.waitFor("AI Gold's prices") { term("12 months")?.takeIf { toman("1,680,000") in it } }
        assertTrue(HomeScreens.clickText("1 month"))
        assertTrue(term("1 month")!!.contains(toman("200,000")))
        assertTrue(HomeScreens.clickText("Buy AI Gold for 1 month"))
        // Myket answers that nothing was paid: the order stays open on the server and nothing is granted.
        val model = plans.purchaseViewModel
        LessonScreens.waitFor("the unpaid attempt") { model.checkout.value as? CheckoutState.Pending }
        val order = server.state().lesson.lastOrder(uid)!!
        assertEquals("pending", order.get("state").asString)
        assertEquals("200", order.get("m_ref").asString)
        val account = server.state().accountIdOf(uid)!!
        assertFalse(server.state().catalog().coversCourse(account, 131L))

        // The learner pays in Myket, comes back and checks the payment.
        LessonScreens.myketPays(server, uid, "myket-token-26001")
        assertTrue(HomeScreens.clickText("Check payment"))
        LessonScreens.waitFor("the purchase confirmed") { model.checkout.value as? CheckoutState.Active }
        assertEquals("success", server.state().lesson.lastOrder(uid)!!.get("state").asString)
        assertTrue(server.state().catalog().coversCourse(account, 131L))
        assertTrue(server.state().catalog().ownsAny(account, setOf("ai")))
        // Back to the lesson, which tries the session again on its return from the plans.
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        val opened = LessonScreens.waitFor("the lesson opened") {
            (LessonScreens.current(main) as? LessonFragment)?.viewModel?.sessionAccess?.value as? SessionOpenResult.Opened
        }
        assertEquals(13121L, opened.playback!!.sessionId)
    }

    @Test
    fun aMyketReceiptMadeForAnotherPurchaseIsNotAccepted() {
        val uid = "09120026002"
        val main = Screens.signedIn(server, uid, listOf(131L))
        val model = paywallOfLockedLesson(main).purchaseViewModel
        assertTrue(HomeScreens.clickText("Continue"))
        LessonScreens.waitFor("the unpaid attempt") { model.checkout.value as? CheckoutState.Pending }
        // Myket holds a paid receipt with the same price but another purchase's payload.
        IabHelper.setPurchaseForTest(
            Purchase(
                "1200",
                JSONObject().put("packageName", "com.talvelio").put("productId", "1200")
                    .put("developerPayload", "another-purchase").put("purchaseState", 0)
                    .put("purchaseToken", "myket-token-26002").toString(),
                "myket-token-26002",
            )
        )
        assertTrue(HomeScreens.clickText("Check payment"))
        LessonScreens.settle()
        assertTrue(model.checkout.value is CheckoutState.Pending)
        assertEquals("pending", server.state().lesson.lastOrder(uid)!!.get("state").asString)
        assertFalse(server.state().catalog().coversCourse(server.state().accountIdOf(uid)!!, 131L))
    }
}
