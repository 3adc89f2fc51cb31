package com.talvelio.words

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.dictionaries.DictionariesListDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17: the word sheet's dictionary list shows the server's dictionaries; unticking one takes it out of the stored choice. */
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
}
