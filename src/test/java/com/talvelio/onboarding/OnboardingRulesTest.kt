package com.talvelio.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.onBoarding.OnBoardingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        assertFalse(first.findViewById<View>(R.id.next)!!.isEnabled)
        choose(first, "Work")
        next(first)
        waitFor { Screens.texts(first).takeIf { "What do you want to improve?" in it } }

        val again = Screens.fromSplash()
        assertTrue(again is OnBoardingActivity)
        waitFor { Screens.texts(again).takeIf { "What do you want to improve?" in it } }
    }

    @Test
    fun anAnswerThatCannotReachTheServerKeepsTheStep() {
        val activity = onboarding("09120000312")
        choose(activity, "Work")
        server.stop()
        next(activity)
        val texts = waitFor { Screens.texts(activity).takeIf { "Network error" in it } }
        assertTrue(texts.toString(), "Why are you learning English?" in texts)
    }

    private fun choose(activity: Activity, label: String) {
        waitFor { views(activity).filterIsInstance<CompoundButton>().firstOrNull { it.text.startsWith(label) && it.isEnabled } }
            .performClick()
    }

    private fun next(activity: Activity) {
        waitFor { activity.findViewById<View>(R.id.next)?.takeIf { it.isEnabled && it.isShown } }.performClick()
        waitFor { activity.findViewById<View>(R.id.loadingLayout)?.takeIf { it.visibility != View.VISIBLE } }
    }

    private fun views(activity: Activity): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    private fun <T : Any> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) error("not reached in time")
            Thread.sleep(50)
        }
    }
}
