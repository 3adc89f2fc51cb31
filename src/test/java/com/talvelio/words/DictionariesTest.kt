package com.talvelio.words

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.dictionaries.DictionariesListDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** Job 17: the word sheet's dictionaries: the list, the stored choice and a dictionary read online. */
@RunWith(RobolectricTestRunner::class)
class DictionariesTest : NewStartTest() {
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun title(row: View) = row.findViewById<TextView>(R.id.title)!!.text.toString()

    @Test
    fun untickedDictionaryIsNoLongerChosen() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        Words.composeClick(activity, activity.getString(R.string.open_dictionary_list))
        val dialog = Words.await { Words.shown<DictionariesListDialogFragment>(activity)?.dialog }
        val list = dialog.findViewById<RecyclerView>(R.id.dragDropRecyclerView)!!
        val titles = Words.await { rows(list).map(::title).takeIf { it.size == 3 } }
        assertEquals(listOf("English-English", "English-Persian", "Idioms"), titles.sorted())
        val database = Words.database(activity)
        fun stored() = runBlocking { database.selectedDictionaryDao().getAll() }.map { it.title }.sorted()
        // Splash stored the server's first dictionaries as the chosen ones.
        assertEquals(listOf("English-English", "English-Persian", "Idioms"), stored())
        Words.tap(rows(list).first { title(it) == "Idioms" }.findViewById<View>(R.id.dictionarySelection)!!)
        assertEquals(listOf("English-English", "English-Persian"), Words.await { stored().takeIf { it.size == 2 } })
    }

    /** The dictionary tab's web view (in the word sheet's window), once it has loaded something. */
    private fun dictionaryPage(): android.webkit.WebView? {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        fun find(view: View): android.webkit.WebView? = view as? android.webkit.WebView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return windows.asReversed().firstNotNullOfOrNull(::find)
    }

    @Test
    fun anOnlineDictionaryShowsTheWordsPageOnTheMediaHost() {
        Words.pickInLeitnerSearch(server, "water")
        val url = Words.await { dictionaryPage()?.let { shadowOf(it).lastLoadedUrl } }
        val online = server.mediaBaseUrl().replaceFirst("http:", "https:") + "dictionaries/"
        assertTrue(url, url.startsWith(online) && "/water?theme=" in url)
    }
}
