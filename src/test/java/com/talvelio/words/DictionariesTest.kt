/*
 * Drives the word sheet's dictionaries against a stub server. It checks the list dialog's three
 * titles and the database of chosen dictionaries, and that unticking a row drops it from that
 * database. It checks that an online dictionary loads an https page on the media host. It also
 * grants access on the server, downloads a dictionary file byte for byte and reads its rendered
 * entry. Views are found by walking RecyclerView children or, for the web view, the root view of
 * every window. Each check waits with Words.await instead of assuming the UI is ready.
 */
package com.talvelio.words

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.usecase.accountManager.AccountManagerImpl
import com.talvelio.ui.main.dictionaries.DictionariesListDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** Job 17: the word sheet's dictionaries: the list, the stored choice, a dictionary read online and one downloaded from the media host. */
@RunWith(RobolectricTestRunner::class)
class DictionariesTest : NewStartTest() {
    /**
     * Covers only the children the RecyclerView has laid out, not every item in its adapter, so
     * callers wait for the count they expect.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * Throws if a row has no view with R.id.title.
     */
    private fun title(row: View) = row.findViewById<TextView>(R.id.title)!!.text.toString()

    @Test
    fun untickedDictionaryIsNoLongerChosen() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        // The arrow after the dictionaries' buttons opens their list.
        Words.composeClick(activity, "open dictionaries")
        val dialog = Words.await { Words.shown<DictionariesListDialogFragment>(activity)?.dialog }
        val list = dialog.findViewById<RecyclerView>(R.id.dragDropRecyclerView)!!
        // Waits until exactly three rows are laid out. The order is not checked, so the titles are
        // compared sorted.
        val titles = Words.await { rows(list).map(::title).takeIf { it.size == 3 } }
        assertEquals(listOf("English-English", "English-Persian", "Idioms"), titles.sorted())
        val database = Words.database(activity)
        // Each call reads the chosen-dictionary table again with a blocking query and returns its
        // titles sorted, so it can be polled.
        fun stored() = runBlocking { database.selectedDictionaryDao().getAll() }.map { it.title }.sorted()
        // Splash stored the server's first dictionaries as the chosen ones.
        assertEquals(listOf("English-English", "English-Persian", "Idioms"), stored())
        // Taps only the Idioms row's selection control. The wait below then expects the other two
        // titles to remain stored.
        Words.tap(rows(list).first { title(it) == "Idioms" }.findViewById<View>(R.id.dictionarySelection)!!)
        assertEquals(listOf("English-English", "English-Persian"), Words.await { stored().takeIf { it.size == 2 } })
    }

    /** The dictionary tab's web view (in the word sheet's window), once it has loaded something. */
    private fun dictionaryPage(): android.webkit.WebView? {
        // Reflection on WindowManagerGlobal's singleton reads its private mViews list, the root
        // view of every window added.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        fun find(view: View): android.webkit.WebView? = view as? android.webkit.WebView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Later windows come last in the list, so reversing it searches the newest window first.
        // Each root is searched depth first and the first WebView found is returned.
        return windows.asReversed().firstNotNullOfOrNull(::find)
    }

    @Test
    fun anOnlineDictionaryShowsTheWordsPageOnTheMediaHost() {
        Words.pickInLeitnerSearch(server, "water")
        val url = Words.await { dictionaryPage()?.let { shadowOf(it).lastLoadedUrl } }
        // Takes the media base URL, switches its first "http:" to "https:" and adds
        // "dictionaries/". The loaded URL must begin with that and name the word with a theme
        // query.
        val online = server.mediaBaseUrl().replaceFirst("http:", "https:") + "dictionaries/"
        // The URL is passed as the failure message.
        assertTrue(url, url.startsWith(online) && "/water?theme=" in url)
    }

    @Test
    fun aDownloadedDictionaryShowsTheWordsEntry() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        // Grants the signed-in account's uid access to catalog item 501 on the server, expiring
        // 365 × 86,400,000 ms (one year) from now.
        server.state().catalog().grant(AccountManagerImpl.cachedAccount!!.uid.toLong(), 501L, System.currentTimeMillis() + 365 * 86_400_000L)
        // The arrow after the dictionaries' buttons opens their list.
        Words.composeClick(activity, "open dictionaries")
        val dialog = Words.await { Words.shown<DictionariesListDialogFragment>(activity)?.dialog }
        val list = dialog.findViewById<RecyclerView>(R.id.dragDropRecyclerView)!!
        val row = Words.await { rows(list).firstOrNull { title(it) == "English-English" } }
        Words.tap(row.findViewById<View>(R.id.statusIcon)!!)
        // The app's downloader fetches the file from the media host; the row then says it is downloaded.
        Words.await(60_000) { rows(list).firstOrNull { title(it) == "English-English" }
            ?.findViewById<TextView>(R.id.downloadStatusText)?.text?.takeIf { it == activity.getString(R.string.downloaded_dic) } }
        // Asks the dialog's own file utility where dictionary "1" is stored, so the test reads the
        // same path the app wrote.
        val file = java.io.File(Words.shown<DictionariesListDialogFragment>(activity)!!.viewModel.fileUtil.getDictionaryPath("1"))
        // The file must match, byte for byte, what the media host serves at dictionaries/en-en.db.
        assertArrayEquals(java.net.URL(server.mediaBaseUrl() + "dictionaries/en-en.db").readBytes(), file.readBytes())
        // Dismissing the dialog lets the word sheet show the entry from the downloaded file.
        Words.shown<DictionariesListDialogFragment>(activity)!!.dismiss()
        // Waits for HTML passed to loadDataWithBaseURL that holds the entry's definition text.
        val page = Words.await { dictionaryPage()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }?.takeIf { "the clear liquid" in it } }
        assertTrue(page, "<h3>water</h3>" in page)
        // The entry's text takes a colour of its own, not its background's.
        val (text, background) = Regex("color:(#\\w+);background-color:(#\\w+)").find(page)!!.destructured
        assertNotEquals(page, background, text)
    }
}
