package com.talvelio.words

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talvelio.ui.main.leitner.main.LeitnerMainFragment
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import stubs.server.StubServer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.ui.main.searchWord.SearchWordFragment
import androidx.room.Room
import com.talvelio.R
import com.talvelio.data.source.local.AppDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Small waits and readers shared by the word tests. */
internal object Words {
    /** The app's database, opened by name as the app's DatabaseModule does. */
    fun database(context: Context): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "nest-pilot-database").build()

    /** Runs the main looper until [value] gives non-null, or fails after [timeoutMillis]. */
    fun <T : Any> await(timeoutMillis: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            value()?.let { return it }
            if (System.currentTimeMillis() > end) error("nothing came within $timeoutMillis ms")
            Thread.sleep(50)
        }
    }

    /** Waits until MainActivity's start has imported the bundled English words (EnglishLexemeSeed). */
    fun awaitSeed(context: Context) {
        val database = database(context)
        await { runBlocking { database.wordDao().getTotalCount() }.takeIf { it > 0 } }
    }

    /** The fragment of type [T] the main nav host shows (a dialog destination included; a resumed one first), or null. */
    inline fun <reified T : Fragment> shown(activity: Activity): T? =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main)
            ?.childFragmentManager?.fragments?.filterIsInstance<T>()?.let { found -> found.lastOrNull { it.isResumed } ?: found.lastOrNull() }

    /** The word texts in the search screen's list (it stands in a dialog window). */
    fun listed(activity: Activity): List<String> {
        val search = shown<SearchWordFragment>(activity) ?: return listOf()
        val list = search.dialog?.findViewById<RecyclerView>(R.id.recyclerWords) ?: return listOf()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
    }

    /** Semantics nodes of every Compose view on screen (merged, as a user or TalkBack sees them). */
    fun composeNodes(activity: Activity, merged: Boolean = true): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Every window on screen: the activity's and those of Compose dialogs over it.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        (listOf(activity.window.decorView) + windows).distinct().forEach(::walk)
        // Compose lays out its changes when the window draws, which Robolectric does not do: a frame's layout first.
        roots.forEach { it.measureAndLayoutForTest() }
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        roots.forEach { collect(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    fun composeTexts(activity: Activity): List<String> = composeNodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** Clicks the Compose element that shows [text] (or is labelled so), as a tap on it would (once it is there). */
    fun composeClick(activity: Activity, text: String) {
        val node = await {
            composeNodes(activity).lastOrNull { node ->
                node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text })
            }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** A signed-in user, once the bundled words are in, picks [text] in another app: MainActivity's search lists it. */
    fun searchFor(server: StubServer, text: String): Activity {
        val main = Screens.signedIn(server, "09120000016")
        awaitSeed(main)
        val activity = Screens.open(
            Intent(main, MainActivity::class.java).setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
        )
        await { listed(activity).takeIf { text in it } }
        return activity
    }

    /** The search list's row of [text]. */
    fun row(activity: Activity, text: String): View {
        val list = shown<SearchWordFragment>(activity)!!.dialog!!.findViewById<RecyclerView>(R.id.recyclerWords)!!
        return list.getChildAt(listed(activity).indexOf(text))
    }

    /** A tap on the bottom navigation's item [destination] in MainActivity. */
    fun tab(activity: Activity, destination: Int) =
        tap(activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.findViewById(destination)!!)

    /** The Leitner tab, chosen in MainActivity's bottom navigation. */
    fun leitnerTab(activity: Activity): LeitnerMainFragment {
        tab(activity, R.id.nested_graph_leitner)
        return await { shown<LeitnerMainFragment>(activity)?.takeIf { it.isResumed } }
    }

    /** A signed-in user types [text] in the Leitner tab's word search and picks it: the word sheet opens on it. */
    fun pickInLeitnerSearch(server: StubServer, text: String): MainActivity {
        val activity = searchInLeitner(server, text)
        tap(row(activity, text))
        return activity
    }

    /** A signed-in user types [text] in the Leitner tab's word search: the list shows what it finds. */
    fun searchInLeitner(server: StubServer, text: String): MainActivity =
        searchInLeitner(Screens.signedIn(server, "09120000019"), text)

    fun searchInLeitner(main: Activity, text: String): MainActivity {
        val activity = main as MainActivity
        awaitSeed(activity)
        tap(leitnerTab(activity).requireView().findViewById<View>(R.id.edtSearchWords)!!)
        val search = await { shown<SearchWordFragment>(activity)?.takeIf { it.isResumed } }
        search.edtSearch.setText(text)
        // The full list shows first; the search's own results replace it once its debounce has passed.
        await { listed(activity).takeIf { it.isNotEmpty() && it.all { word -> text in word } } }
        return activity
    }

    /** [text] picked in the Leitner tab's search and sent to Leitner with the word sheet's "Review with Leitner" button; back on the Leitner tab. */
    fun addedToLeitner(server: StubServer, text: String): MainActivity {
        val activity = pickInLeitnerSearch(server, text)
        val word = await { activity.wordBottomSheetViewModel.dictionarySelectedWord.value?.takeIf { it.text == text } }
        composeClick(activity, activity.getString(R.string.review_with_leitner))
        val database = database(activity)
        await { runBlocking { database.userWordDao().getLeitnerWord(word.wid) } }
        // The sheet closes on the search, which comes back.
        await { shown<SearchWordFragment>(activity)?.dialog?.window?.decorView?.takeIf { it.isShown } }
        // The search's back button returns to the Leitner tab.
        tap(shown<SearchWordFragment>(activity)!!.dialog!!.findViewById<View>(R.id.back)!!)
        await { shown<LeitnerMainFragment>(activity)?.takeIf { it.isResumed } }
        // Home and back to the Leitner tab, which then shows the word.
        tab(activity, R.id.nested_graph_home)
        await { shown<HomeFragment>(activity)?.takeIf { it.isResumed } }
        leitnerTab(activity)
        return activity
    }

    /** A tap as a user makes it, a moment after the last (the app drops taps closer than 200 ms apart). */
    fun tap(view: View) {
        Screens.tap(view)
    }

    /** The Home tab's drawer button opens the settings screen; [item] on it is tapped. */
    fun fromSettings(activity: Activity, item: Int) {
        tab(activity, R.id.nested_graph_home)
        val home = await { shown<HomeFragment>(activity)?.takeIf { it.isResumed } }
        tap(home.requireView().findViewById(R.id.drawer)!!)
        val settings = await { shown<SettingFragment>(activity)?.takeIf { it.isResumed } }
        tap(settings.requireView().findViewById(item)!!)
    }

    /** The view under [root] that shows [text], or null. */
    fun withText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Types [text] into the (only) Compose text field on screen, as the keyboard would. */
    fun composeType(activity: Activity, text: String) {
        val field = await { composeNodes(activity).lastOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        field.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    }
}
