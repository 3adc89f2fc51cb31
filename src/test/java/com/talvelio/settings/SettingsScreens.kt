package com.talvelio.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.talvelio.R
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Steps through MainActivity's screens as a user does, for the settings tests. */
internal object SettingsScreens {
    /** Runs the main looper until [check] holds (or fails after [timeoutMillis]). */
    /** What the current screen is, for failure messages. */
    var showing: Any? = null

    fun <T : Any> waitFor(timeoutMillis: Long = 15_000, what: String = "condition", check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(check).getOrNull()?.let { return it }
            if (System.currentTimeMillis() > end) error("Timed out waiting for $what; showing $showing")
            Thread.sleep(30)
        }
    }

    /** The fragment the main navigation host shows now. */
    fun current(activity: Activity): Fragment? {
        showing = (activity as FragmentActivity).supportFragmentManager.fragments.map { f ->
            f.javaClass.simpleName + f.childFragmentManager.fragments.map { it.javaClass.simpleName } }
        val host = (activity as FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
            ?: host.childFragmentManager.fragments.lastOrNull()
    }

    /** Waits for the main host to show a fragment of type [T]. */
    inline fun <reified T : Fragment> shown(activity: Activity): T =
        waitFor(what = T::class.java.simpleName) { current(activity) as? T }

    /** A tap, a moment after the last one (the app drops taps closer than 200 ms to the previous one). */
    /** The dialog of type [T] the main host shows over the current screen. */
    inline fun <reified T : androidx.fragment.app.DialogFragment> dialog(activity: Activity): T =
        waitFor(what = T::class.java.simpleName) {
            current(activity)?.parentFragmentManager?.fragments?.filterIsInstance<T>()?.lastOrNull()
                ?.takeIf { it.view != null }
        }

    /** The settings the app keeps on the device (AppSettingManagerImpl's JSON). */
    fun storedAppSetting(activity: Activity): String =
        activity.getSharedPreferences("com.talvelio_preference_file_key", android.content.Context.MODE_PRIVATE)
            .getString("com.talvelio_app_setting_key", "")!!

    fun click(view: View) {
        com.talvelio.start.Screens.tap(view)
    }

    /** From the home screen, the settings screen as its drawer button opens it. */
    fun settings(activity: Activity): com.talvelio.ui.main.home.drawerItems.setting.SettingFragment {
        val home = shown<com.talvelio.ui.main.home.HomeFragment>(activity)
        click(waitFor(what = "drawer button") { home.view?.findViewById<View>(R.id.drawer) })
        return shown(activity)
    }

    /** An item of the settings screen clicked, and the fragment it opens. */
    inline fun <reified T : Fragment> fromSettings(activity: Activity, item: Int): T {
        val settings = settings(activity)
        click(settings.requireView().findViewById<View>(item)!!)
        return shown(activity)
    }
}
