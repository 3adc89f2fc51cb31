package com.talvelio.words

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talvelio.R
import com.talvelio.data.enums.WordBottomSheetTabsEnum
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.wordBottomSheet.WordLanguageDefinitions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 16: a word picked in the search (or text picked in another app) opens MainActivity's word sheet, on the screen, with the server's definitions and pronunciation; a note written there stays with the word. */
@RunWith(RobolectricTestRunner::class)
class WordSheetTest : NewStartTest() {
    @Test
    fun pickedWordShowsTheServersDefinitions() {
        // Text picked in another app opens the search on it, which opens its first word in the sheet.
        val activity = Words.searchFor(server, "water") as MainActivity
        val lookup = Words.await { activity.wordBottomSheetViewModel.definitions.value?.takeIf { it.english != WordLanguageDefinitions.Loading } }
        assertEquals(101L, lookup.wid)
        val english = (lookup.english as WordLanguageDefinitions.Entries).definitions.single()
        assertEquals("the clear liquid that falls as rain and that people and animals drink", english.definition)
        val cached = runBlocking { Words.database(activity).definitionDao().getDefinitionsByWid(101) }!!
        assertEquals("مایع شفافی که به شکل باران می‌بارد و می‌نوشیم", cached.persianDefinitions.single().definition)
        // The sheet comes up on the screen (its word row within the screen's width, right-to-left as the app is).
        val row = Words.await {
            Words.composeNodes(activity, merged = false).firstOrNull { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "water" }
            }
        }
        assertTrue(row.positionInWindow.toString(), row.positionInWindow.x >= 0 && row.positionInWindow.x + row.size.width <= activity.window.decorView.width)
    }

    @Test
    fun sheetShowsTheDefinitionAndItsButtonSendsTheWordToLeitner() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        val height = activity.window.decorView.height
        // What a user sees: a node with size, within the screen.
        fun onScreen(text: String) = Words.composeNodes(activity).firstOrNull { node ->
            node.size.height > 0 && node.positionInWindow.y >= 0 && node.positionInWindow.y + node.size.height <= height &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text }
        }
        Words.await { onScreen("مایع شفافی که به شکل باران") }
        // The search's full-screen dialog does not cover the sheet.
        assertTrue(Words.shown<com.talvelio.ui.main.searchWord.SearchWordFragment>(activity)!!.dialog!!.window!!.decorView.isShown.not())
        val button = Words.await { onScreen(activity.getString(R.string.review_with_leitner)) }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        val database = Words.database(activity)
        Words.await { runBlocking { database.userWordDao().getLeitnerWord(101) } }
    }

    @Test
    fun noteWrittenInTheSheetIsKeptWithTheWord() {
        val activity = Words.pickInLeitnerSearch(server, "friend")
        Words.composeClick(activity, activity.getString(R.string.note))
        Words.composeClick(activity, activity.getString(R.string.add_new_note))
        Words.composeType(activity, "my best friend Sara")
        Words.composeClick(activity, activity.getString(R.string.save_note))
        val database = Words.database(activity)
        Words.await { runBlocking { database.userWordDao().getLeitnerWord(103) }?.takeIf { it.comment == "my best friend Sara" } }
    }

    @Test
    fun closingTheSheetClearsTheWordsSeenExamples() {
        val activity = Words.pickInLeitnerSearch(server, "water")
        val word = Words.await { activity.wordBottomSheetViewModel.primaryWord.value?.takeIf { it.text == "water" } }
        // The examples tab counts as seen (as its opening reports it).
        activity.wordBottomSheetViewModel.onTabVisited(WordBottomSheetTabsEnum.SAMPLE)
        assertTrue(word.seenSample)
        // Back closes the sheet, which reports the examples seen and clears the flag for the next opening.
        activity.onBackPressedDispatcher.onBackPressed()
        Words.await { (activity.wordBottomSheetViewModel.primaryWord.value == null && !word.seenSample).takeIf { it } }
    }

    @Test
    fun speakerOfAWordPlaysTheServersRecording() {
        val activity = Words.searchInLeitner(server, "water")
        com.talvelio.start.Screens.tap(Words.row(activity, "water").findViewById<android.view.View>(R.id.img_speaker)!!)
        val recording = Words.await { activity.noBackupFilesDir.walk().firstOrNull { it.name.startsWith("101_main-") && it.length() > 44 } }
        assertEquals("RIFF", String(recording.readBytes().copyOf(4)))
    }
}
