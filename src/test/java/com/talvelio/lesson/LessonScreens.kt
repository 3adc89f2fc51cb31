package com.talvelio.lesson

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.talvelio.R
import com.talvelio.service.downloader.MediaDownloaderService
import com.talvelio.service.lessonPlayer.LessonService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps and waits for the lesson, activity, AI and checkout tests. */
internal object LessonScreens {
    /** Runs the main looper until [check] gives a value (or fails after [timeoutMillis]). */
    fun <T : Any> waitFor(what: String, timeoutMillis: Long = 40_000, check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(check).getOrNull()?.let { return it }
            if (System.currentTimeMillis() > end) error("Timed out waiting for $what")
            Thread.sleep(30)
        }
    }

    /** Lets queued work run for a while (for checks that something did NOT happen). */
    fun settle(millis: Long = 1_500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    /**
     * Android creates a bound service and hands its binder to the caller; Robolectric only does so for the binders it
     * is given. The app's two bound services (LessonService for playback, MediaDownloaderService) are created here
     * as Android would create them, and their own binders are handed out.
     */
    fun bindableServices(): List<Service> = listOf(
        bindable(LessonService::class.java),
        bindable(MediaDownloaderService::class.java),
    )

    private val created = mutableListOf<org.robolectric.android.controller.ServiceController<*>>()

    /** Destroys the services made by [bindableServices], as Android does when the process ends. */
    fun releaseServices() {
        // Work the test started (saves, account writes) ends before the next test's process starts.
        settle(2_000)
        created.forEach { runCatching { it.destroy() } }
        created.clear()
    }

    private fun <T : Service> bindable(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, type)
        val controller = Robolectric.buildService(type, intent).create()
        created += controller
        val service = controller.get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, type), service.onBind(intent),
        )
        return service
    }

    /** A tap as a user makes it, a moment after the last one (the app drops taps within 200 ms of each other). */
    fun click(view: android.view.View) {
        com.talvelio.start.Screens.tap(view)
    }

    /** A finger's tap ([com.talvelio.start.Screens.tap]) on the Compose control that shows [label] or is labelled so. */
    fun tap(label: String) = com.talvelio.start.Screens.tap { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == label })
    }

    fun nav(activity: Activity): NavController =
        ((activity as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment).navController

    /** The fragment the main navigation host shows now. */
    fun current(activity: Activity): Fragment? {
        val host = (activity as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    inline fun <reified T : Fragment> shown(activity: Activity): T =
        waitFor(T::class.java.simpleName) { current(activity) as? T }
}

/** Opens a lesson of a course as the course screen does (PartFragment.openLesson) and returns the lesson screen. */
internal fun LessonScreens.openLesson(main: android.app.Activity, lessonId: Long): com.talvelio.ui.main.lesson.LessonFragment {
    waitFor("home") { current(main) as? com.talvelio.ui.main.home.HomeFragment }
    nav(main).navigate(R.id.lessonFragment, com.talvelio.ui.main.lesson.LessonFragmentArgs(lessonId).toBundle())
    return shown(main)
}

/** The learner pays the account's last order in Myket (the store stand-in answers paid from now on). */
internal fun LessonScreens.myketPays(server: stubs.server.StubServer, uid: String, token: String) {
    val order = server.state().lesson.lastOrder(uid)!!
    val sku = order.get("m_ref").asString
    com.talvelio.tools.purchase.myket.IabHelper.setPurchaseForTest(
        com.talvelio.tools.purchase.myket.Purchase(
            sku,
            org.json.JSONObject()
                .put("packageName", "com.talvelio").put("productId", sku)
                .put("developerPayload", order.get("m_data").asString).put("purchaseState", 0)
                .put("purchaseToken", token).toString(),
            token,
        )
    )
}

/** Buys the paywall's preselected plan in Myket (unpaid at first, then paid and checked) and waits for it to be confirmed. */
internal fun LessonScreens.buyOnPaywall(
    server: stubs.server.StubServer, uid: String, plans: com.talvelio.ui.main.plans.PlansFragment,
) {
    val model = plans.purchaseViewModel
    waitFor("the paywall's button") { "Continue".takeIf(com.talvelio.home.HomeScreens::clickText) }
    waitFor("the unpaid attempt") { model.checkout.value as? com.talvelio.ui.main.plans.CheckoutState.Pending }
    myketPays(server, uid, "myket-$uid")
    waitFor("the payment checked") { "Check payment".takeIf(com.talvelio.home.HomeScreens::clickText) }
    waitFor("the purchase confirmed") { model.checkout.value as? com.talvelio.ui.main.plans.CheckoutState.Active }
}
