package com.talvelio.words

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.leitner.main.LeitnerMainFragment
import com.talvelio.ui.dialog.ConfirmationDialogFragment
import com.talvelio.ui.main.leitner.remove.LeitnerRemoveWordsFragment
import com.talvelio.ui.main.leitner.wordsList.LeitnerWordsListFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 20: the Leitner tab's "to review" box lists the due words; a long press removes one from Leitner. */
@RunWith(RobolectricTestRunner::class)
class LeitnerListsTest : NewStartTest() {
    private fun titles(list: RecyclerView) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }

    /** Opens the "to review" box's list from the Leitner tab, once its count has come (it ignores taps before). */
    private fun dueListOpened(activity: MainActivity): LeitnerWordsListFragment {
        val main = Words.await { Words.shown<LeitnerMainFragment>(activity)?.view }
        val count = main.findViewById<View>(R.id.lyt_indicator_need_to_review)!!.findViewById<TextView>(R.id.txt_count_word)!!
        Words.await { count.text?.toString()?.takeIf { it.isNotEmpty() && it != "0" && it != "۰" } }
        Words.tap(main.findViewById(R.id.lyt_indicator_need_to_review)!!)
        return Words.await { Words.shown<LeitnerWordsListFragment>(activity)?.takeIf { it.isResumed } }
    }

    @Test
    fun dueWordIsListedAndRemovedFromLeitner() {
        val activity = Words.addedToLeitner(server, "water")
        val listScreen = dueListOpened(activity)
        val list = listScreen.requireView().findViewById<RecyclerView>(R.id.recycler_leitner_words)!!
        assertEquals(listOf("water"), Words.await { titles(list).takeIf { it.isNotEmpty() } })
        list.getChildAt(0).performLongClick()
        val remove = Words.await { Words.shown<LeitnerRemoveWordsFragment>(activity)?.takeIf { it.isResumed } }
        Words.tap(Words.await { remove.requireView().findViewById<View>(R.id.remove)?.takeIf { it.isEnabled } })
        val confirm = Words.await { Words.shown<ConfirmationDialogFragment>(activity)?.dialog }
        Words.tap(Words.withText(confirm.window!!.decorView, activity.getString(R.string.yes_delete))!!)
        val database = Words.database(activity)
        Words.await { runBlocking { database.userWordDao().getLeitnerWord(101) }?.takeIf { it.isIgnored() } }
        // Back on the list, the removed word is gone.
        val back = Words.await { Words.shown<LeitnerWordsListFragment>(activity)?.takeIf { it.isResumed } }
        val shown = back.requireView().findViewById<RecyclerView>(R.id.recycler_leitner_words)!!
        val since = System.currentTimeMillis()
        Words.await { shown.takeIf { System.currentTimeMillis() - since > 2_000 && titles(it).isEmpty() } }
    }

    @Test
    fun aReloadOnReturnLeavesTheRemoveButtonMatchingTheList() {
        val activity = Words.addedToLeitner(server, "water")
        val listScreen = dueListOpened(activity)
        // The list's menu entry "Remove word" opens the remove screen with no word chosen.
        Words.tap(listScreen.requireView().findViewById(R.id.sorted_by)!!)
        // The popup's entry, in the newest window on screen that shows it.
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        var entry: View = Words.await { windows.asReversed().firstNotNullOfOrNull { Words.withText(it, activity.getString(R.string.remove_word)) } }
        while (entry.parent !is android.widget.AbsListView) entry = entry.parent as View
        Words.tap(entry)
        val remove = Words.await { Words.shown<LeitnerRemoveWordsFragment>(activity)?.takeIf { it.isResumed } }
        val words = remove.requireView().findViewById<RecyclerView>(R.id.wordsRecyclerView)!!
        Words.tap(Words.await { words.getChildAt(0) })
        val button = Words.await { remove.requireView().findViewById<View>(R.id.remove)?.takeIf { it.isEnabled } }
        // The user leaves the app a moment and comes back: the list is loaded again with nothing chosen, and the
        // remove button follows it.
        val lifecycle = org.robolectric.util.reflector.Reflector.reflector(org.robolectric.shadows.ActivityReflector::class.java, activity)
        lifecycle.performPause()
        lifecycle.performResume(true, "resume()")
        Words.await { button.takeIf { !it.isEnabled } }
    }
}
