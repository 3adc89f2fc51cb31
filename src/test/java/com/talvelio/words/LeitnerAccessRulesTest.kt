/*
 * Checks that the Leitner review does not open its questions in two cases: when the server's
 * energy check says no, and when the server cannot be reached. Both tests add "water" to Leitner
 * first. They then open the review from the Leitner tab and poll the Compose texts until the
 * refusal or failure message appears. The i_knew_answer button must then be absent.
 */
package com.talvelio.words

import android.app.Activity
import android.view.View
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.ui.main.leitner.main.LeitnerMainFragment
import com.talvelio.ui.main.leitner.review.LeitnerReviewFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 19: the Leitner review stays closed when the server refuses it or cannot be asked. */
@RunWith(RobolectricTestRunner::class)
class LeitnerAccessRulesTest : NewStartTest() {
    /**
     * Waits until the start_review button is on screen, taps it, and then waits for the review
     * fragment. The checks that follow read that fragment's texts.
     */
    private fun startReview(activity: Activity) {
        Words.tap(Words.await { Words.shown<LeitnerMainFragment>(activity)?.view?.findViewById<View>(R.id.start_review)?.takeIf { it.isShown } })
        Words.await { Words.shown<LeitnerReviewFragment>(activity) }
    }

    @Test
    fun withNoEnergyLeftTheReviewStaysClosed() {
        val activity = Words.addedToLeitner(server, "water")
        val account = server.state().accountIdOf("09120000019")!!
        // Spends 5 energy for this account on the server. The spend must succeed before the review
        // is opened.
        assertTrue(server.state().catalog().useEnergy(account, 5))
        startReview(activity)
        Words.composeClick(activity, activity.getString(R.string.leitner_review_use_energy, "Energy"))
        // Both strings are formatted with "Energy" as the argument, so the text the app shows must
        // be built the same way.
        val texts = Words.await { Words.composeTexts(activity).takeIf { activity.getString(R.string.energy_empty, "Energy") in it } }
        assertFalse(activity.getString(R.string.i_knew_answer) in texts)
    }

    @Test
    fun unreachableServerLeavesTheReviewClosedWithARetry() {
        val activity = Words.addedToLeitner(server, "water")
        // The server stops before the review opens, so the access check has nothing to reach. The
        // screen must then offer retry instead of the question.
        server.stop()
        startReview(activity)
        val texts = Words.await { Words.composeTexts(activity).takeIf { activity.getString(R.string.leitner_review_check_failed) in it } }
        assertTrue(activity.getString(R.string.retry) in texts)
        assertFalse(activity.getString(R.string.i_knew_answer) in texts)
    }
}
