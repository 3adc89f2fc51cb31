/*
 * Follows one word through a Leitner review. "water" is added to Leitner and the review is started
 * from the Leitner tab. It is unlocked with energy, and the word is answered as known. The stored
 * Leitner row is then polled until its next review date moves past today. Each step waits on the
 * UI or the database, because the views and the Room write arrive asynchronously.
 */
package com.talvelio.words

import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.leitner.main.LeitnerMainFragment
import com.talvelio.ui.main.leitner.review.LeitnerReviewFragment
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 19: a word added to Leitner is due; the Leitner tab starts its review behind the server's access check (energy), and a known answer puts the word's review off. */
@RunWith(RobolectricTestRunner::class)
class LeitnerReviewTest : NewStartTest() {
    @Test
    fun dueWordIsReviewedAfterUnlockingWithEnergy() {
        val activity = Words.addedToLeitner(server, "water")
        Words.tap(Words.await { Words.shown<LeitnerMainFragment>(activity)?.view?.findViewById<android.view.View>(R.id.start_review)?.takeIf { it.isShown } })
        Words.await { Words.shown<LeitnerReviewFragment>(activity) }
        Words.composeClick(activity, activity.getString(R.string.leitner_review_use_energy, "Energy"))
        // Unlocking is done once the word is shown and the use-energy button's text is gone.
        Words.await { Words.composeTexts(activity).takeIf { "water" in it && activity.getString(R.string.leitner_review_use_energy, "Energy") !in it } }
        Words.composeClick(activity, activity.getString(R.string.i_knew_answer))
        val database = Words.database(activity)
        // Polls the stored Leitner row with a blocking query until its next review date lies after
        // today's date from DateUtilImpl. The known answer must have moved the review forward and
        // left the word learning.
        val answered = Words.await { runBlocking { database.userWordDao().getLeitnerWord(101) }?.takeIf { it.nextReviewDate > DateUtilImpl.getTodayIsoDate() } }
        assertTrue(answered.isLearning())
    }
}
