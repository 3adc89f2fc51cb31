/*
 * Checks three questionnaire rules: Next stays disabled until an answer is chosen, an unfinished
 * questionnaire resumes at the step reached, and a failed submission keeps the current step with
 * an error. Each test creates its own classic session for its uid, so progress never carries
 * between tests.
 */
package com.talvelio.onboarding

import android.app.Activity
import android.view.View
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.onBoarding.OnBoardingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: a step needs an answer, an unreachable server keeps the step with an error, and the questionnaire resumes where it was left. */
@RunWith(RobolectricTestRunner::class)
class OnboardingRulesTest : NewStartTest() {
    private fun onboarding(uid: String): Activity {
        server.addClassicSession("classic-$uid", uid, false, listOf())
        Screens.olderVersionSession("classic-$uid")
        return Screens.fromSplash() as OnBoardingActivity
    }

    @Test
    fun anUnfinishedQuestionnaireResumesAtTheStepReached() {
        val first = onboarding("09120000311")
        waitFor { Screens.texts(first).takeIf { "Why are you learning English?" in it } }
        // Next is disabled before any answer is chosen.
        assertFalse(first.findViewById<View>(R.id.next)!!.isEnabled)
        choose(first, "Work")
        next(first)
        waitFor { Screens.texts(first).takeIf { "What do you want to improve?" in it } }

        // A new launch through Splash, without finishing, must reopen onboarding at the second
        // question, so progress survives the restart.
        val again = Screens.fromSplash()
        assertTrue(again is OnBoardingActivity)
        waitFor { Screens.texts(again).takeIf { "What do you want to improve?" in it } }
    }

    @Test
    fun anAnswerThatCannotReachTheServerKeepsTheStep() {
        val activity = onboarding("09120000312")
        choose(activity, "Work")
        // The server stops after the answer is chosen but before Next, so only the submission
        // fails.
        server.stop()
        next(activity)
        val texts = waitFor { Screens.texts(activity).takeIf { "Network error" in it } }
        // The error appears while the first question is still on screen.
        assertTrue(texts.toString(), "Why are you learning English?" in texts)
    }
}
