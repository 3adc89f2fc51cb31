/*
 * Checks what the word sheet and the dictionary list show when the server has nothing, cannot be
 * reached, or refuses. A word with no definitions gives Empty. A word tapped while the server is
 * down gives Unavailable. A tap on a dictionary's status icon with no plan granted shows the
 * download_plan_required toast.
 */
package com.talvelio.words

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.dictionaries.DictionariesListDialogFragment
import com.talvelio.ui.main.wordBottomSheet.WordLanguageDefinitions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Jobs 16 and 17: what the word sheet and the dictionary list do when the server has nothing, fails, or refuses. */
@RunWith(RobolectricTestRunner::class)
class WordRulesTest : NewStartTest() {
    /**
     * Polls until the English definitions are no longer Loading and the selected word's text
     * equals the given text. That way a result left over from another word is never read.
     */
    private fun definitionsOf(activity: com.talvelio.ui.main.MainActivity, text: String) = Words.await {
        activity.wordBottomSheetViewModel.definitions.value
            ?.takeIf { it.english != WordLanguageDefinitions.Loading && activity.wordBottomSheetViewModel.dictionarySelectedWord.value?.text == text }
    }

    @Test
    fun wordWithoutDefinitionsIsEmptyNotAFailure() {
        val activity = Words.pickInLeitnerSearch(server, "good")
        assertEquals(WordLanguageDefinitions.Empty, definitionsOf(activity, "good").english)
    }

    @Test
    fun unreachableServerShowsTheDefinitionsAsUnavailable() {
        val activity = Words.searchInLeitner(server, "window")
        // The server stops after "window" is listed but before its row is tapped, so only the
        // definitions request meets the stopped server.
        server.stop()
        Words.tap(Words.row(activity, "window"))
        assertEquals(WordLanguageDefinitions.Unavailable, definitionsOf(activity, "window").english)
    }

    @Test
    fun offlineDictionaryIsRefusedWithoutAPlan() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        // The arrow after the dictionaries' buttons opens their list.
        Words.composeClick(activity, "open dictionaries")
        val dialog = Words.await { Words.shown<DictionariesListDialogFragment>(activity)?.dialog }
        val list = dialog.findViewById<RecyclerView>(R.id.dragDropRecyclerView)!!
        // Takes the first row laid out, whichever dictionary it is. No access was granted, unlike
        // the download test in DictionariesTest.
        val row = Words.await { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull() }
        Words.tap(row.findViewById<View>(R.id.statusIcon)!!)
        // Waits for the latest toast and requires its text to equal download_plan_required.
        assertEquals(activity.getString(R.string.download_plan_required), Words.await { ShadowToast.getTextOfLatestToast() })
    }
}
