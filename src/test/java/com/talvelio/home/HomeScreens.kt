package com.talvelio.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.talvelio.R
import com.talvelio.start.Screens
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Small helpers for the home area's tests: waiting on the main looper, windows, Compose texts and clicks. */
internal object HomeScreens {
    /** Runs the main looper until [get] gives a value. */
    fun <T : Any> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) error("not reached in time")
            Thread.sleep(50)
        }
    }

    /** The account of [uid] earned [xp] on each of [days] (today unless told) on another device (its own session, POST sync). */
    fun studiedOnAnotherDevice(server: StubServer, uid: String, xp: Int, days: List<LocalDate> = listOf(LocalDate.now())) {
        server.addClassicSession("other-$uid", uid, false, listOf())
        val token = post(server, "auth/classic-session-exchange", null, """{"token":"other-$uid"}""")["token"].asString
        val experiences = days.joinToString(",") { """{"date":"$it","did":999,"gained_xp":$xp,"daily_goal_xp":50,"frozen":false}""" }
        post(server, "sync", token, """{"version":-1,"experiences":[$experiences]}""")
    }

    private fun post(server: StubServer, path: String, token: String?, body: String): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }

    /** The fragment shown in MainActivity's nav host. */
    fun current(activity: FragmentActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment).navController

    /** Root views of every window the app shows (activities, dialogs, popups), newest last. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return ArrayList(views as List<View>)
    }

    /** A shown view with this id in any window, newest window first. */
    fun <T : View> view(id: Int): T? = windows().asReversed().firstNotNullOfOrNull { it.findViewById<T>(id)?.takeIf(View::isShown) }

    private fun composeRoots(): List<ViewRootForTest> {
        val found = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        windows().forEach(::walk)
        return found
    }

    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        composeRoots().forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    private fun SemanticsNode.text(): String =
        config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }

    /** The texts shown in Compose content. */
    fun composeTexts(): List<String> = nodes().map { it.text() }.filter(String::isNotBlank)

    /** Types [text] into the first editable Compose field. */
    fun typeText(text: String): Boolean {
        val node = nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** Taps as a finger does ([Screens.tap]) the clickable Compose node whose text starts with [text]; false when none is shown. */
    fun clickText(text: String): Boolean {
        val clickable = { node: SemanticsNode -> node.text().startsWith(text) && node.config.getOrNull(SemanticsActions.OnClick) != null }
        if (nodes().none(clickable)) return false
        Screens.tap(clickable)
        return true
    }
}
