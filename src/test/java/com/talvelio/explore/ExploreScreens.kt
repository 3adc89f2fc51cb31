package com.talvelio.explore

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talvelio.R
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.explore.ExploreFragment
import com.talvelio.tools.OnSingleClickListener
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Helpers for the explore area's tests: the signed-in start, the bottom menu, waiting and finding views. */
internal object ExploreScreens {
    /** A signed-in user in MainActivity who taps Explore in the bottom menu. */
    fun openExplore(server: StubServer, uid: String): Pair<MainActivity, ExploreFragment> {
        // The app's single-click guard keeps its last click time for the process; a new process starts at 0.
        OnSingleClickListener::class.java.getDeclaredField("previousClickTimeMillis").apply { isAccessible = true }.setLong(null, 0L)
        val main = Screens.signedIn(server, uid) as MainActivity
        waitFor { current(main) }
        tap(main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.findViewById(R.id.nested_graph_explore)!!)
        return main to waitFor { current(main) as? ExploreFragment }
    }

    /** A user's tap: some time after the last one (the app ignores taps within 200 ms of another), then a click. */
    fun tap(view: View) {
        Screens.tap(view)
    }

    /** Waits until the nav host shows a fragment of type [T] with its view. */
    inline fun <reified T : Fragment> screen(activity: FragmentActivity): T =
        waitFor { (current(activity) as? T)?.takeIf { it.view != null } }

    /** Waits until each of [text] is shown under the fragment's view, the user scrolling its lists further meanwhile; returns every text seen. */
    fun shows(fragment: Fragment, vararg text: String): List<String> {
        val seen = LinkedHashSet<String>()
        return waitFor {
            seen += texts(fragment.requireView())
            if (seen.containsAll(text.toList())) seen.toList() else null.also { swipe(fragment.requireView()) }
        }
    }

    /** A user's swipe on each shown list under [root]: half a list further, down or along, and back to its start from its end. */
    private fun swipe(root: View) {
        if (root.visibility != View.VISIBLE) return
        if (root is RecyclerView) {
            val down = root.layoutManager?.canScrollVertically() == true
            val ahead = if (root.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1
            when {
                down && root.canScrollVertically(1) -> root.scrollBy(0, root.height / 2)
                !down && root.canScrollHorizontally(ahead) -> root.scrollBy(ahead * root.width / 2, 0)
                else -> root.scrollToPosition(0)
            }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) swipe(root.getChildAt(i))
    }

    /** Runs the main looper, its clock going on as real time does, until [get] gives a value. */
    fun <T : Any> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            get()?.let { return it }
            if (System.currentTimeMillis() > end) error("not reached in time")
            Thread.sleep(50)
        }
    }

    /** The fragment shown in MainActivity's nav host. */
    fun current(activity: FragmentActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Visible texts under [view]. */
    fun texts(view: View): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    /** The first visible view under [root] showing exactly [text]. */
    fun withText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the item of [recycler] (or of a list nested in it) that shows [text]. */
    fun clickItem(recycler: View, text: String) {
        val shown = waitFor { withText(recycler, text) ?: null.also { swipe(recycler) } }
        var item: View = shown
        while (item.parent is View && (item.parent as View).parent != null && item.parent !is RecyclerView) item = item.parent as View
        tap(item)
    }

    /** Root views of every window the app shows (activities, dialogs, popups), newest last. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return ArrayList(views as List<View>)
    }

    /** Picks the entry showing [text] in a popup or dialog list (menus, pickers), as a user taps it. */
    fun pick(text: String) {
        val entry = waitFor { windows().asReversed().firstNotNullOfOrNull { withText(it, text) } }
        var child: View = entry
        while (child.parent !is AbsListView) child = child.parent as View
        tap(child)
    }

    /** Another device of [uid]'s account: its older-version session exchanged; returns a POST of that device (path, JSON). */
    fun otherDevice(server: StubServer, uid: String): (String, String) -> String {
        server.addClassicSession("other-$uid", uid, true, listOf())
        val http = java.net.http.HttpClient.newHttpClient()
        fun post(path: String, body: String, token: String?): String {
            val request = java.net.http.HttpRequest.newBuilder(java.net.URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/json")
                .apply { token?.let { header("Authorization", "Bearer $it") } }
                .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build()
            return http.send(request, java.net.http.HttpResponse.BodyHandlers.ofString()).body()
        }
        val session = com.google.gson.JsonParser.parseString(post("auth/classic-session-exchange", """{"token":"other-$uid"}""", null))
            .asJsonObject["token"].asString
        return { path, body -> post(path, body, session) }
    }

    /** The account of [uid] picks [username] on another device (POST profile) before this one signs in. */
    fun usernameChosenElsewhere(server: StubServer, uid: String, username: String) {
        otherDevice(server, uid)("profile", """{"updated_data":{"username":"$username"}}""")
    }
}
