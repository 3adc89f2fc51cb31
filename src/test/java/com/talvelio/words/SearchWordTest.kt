/*
 * Checks how the word search matches text over the bundled words. Words that start with the text
 * are listed first, then words that contain it elsewhere. Multi-word input still finds a phrase
 * with a word between. Text sent through ACTION_PROCESS_TEXT, as another app's selection menu
 * sends it, opens MainActivity's search with that text.
 */
package com.talvelio.words

import android.content.Intent
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.searchWord.SearchWordFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talvelio.start.NewStartTest

/** Job 18: text chosen in another app's selection menu opens the word search on MainActivity, over the bundled words; how the search matches. */
@RunWith(RobolectricTestRunner::class)
class SearchWordTest : NewStartTest() {
    @Test
    fun wordsStartingWithTheTextComeFirstThenWordsHoldingIt() {
        val activity = Words.searchInLeitner(server, "wa")
        // Waits for exactly five results. The first four start with "wa" and their order is not
        // checked, hence the sort. The last, "by the way", only holds "wa" inside it.
        val found = Words.await { Words.listed(activity).takeIf { it.size == 5 } }
        assertEquals(listOf("wait", "warm", "watch", "water"), found.take(4).sorted())
        assertEquals("by the way", found.last())
        // Setting the search field's text runs a new search. The result must be only "break the
        // ice", which the input reaches with "the" between.
        Words.shown<SearchWordFragment>(activity)!!.edtSearch.setText("break ice")
        assertEquals(listOf("break the ice"), Words.await { Words.listed(activity).takeIf { "break the ice" in it } })
    }

    @Test
    fun selectedTextIsSearchedByItsBeginning() {
        val main = Screens.signedIn(server, "09120000018")
        Words.awaitSeed(main)
        // An ACTION_PROCESS_TEXT intent of type text/plain with "wat" as EXTRA_PROCESS_TEXT.
        val search = Screens.open(
            Intent(main, MainActivity::class.java).setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "wat")
        )
        // The wait ends at the first non-empty list, which must be exactly the two words that
        // start with "wat".
        assertEquals(listOf("watch", "water"), Words.await { Words.listed(search).sorted().takeIf { it.isNotEmpty() } })
    }
}
