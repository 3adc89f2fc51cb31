/*
 * Takes a learner through every onboarding step by tapping answers and Next, then checks the
 * recommendation screen and that confirming it lands MainActivity on that course's part screen.
 * Every step goes through the shared choose and next helpers, which wait for each control to be
 * ready and for the loading overlay to clear before the next tap.
 */
package com.talvelio.onboarding

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.onBoarding.OnBoardingActivity
import com.talvelio.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: the onboarding questionnaire sends its answers and placement, then Splash opens the recommended course. */
@RunWith(RobolectricTestRunner::class)
class OnboardingQuestionnaireTest : NewStartTest() {
    @Test
    fun answersAndPlacementLeadToTheRecommendedCourse() {
        server.addClassicSession("classic-onb", "09120000301", false, listOf())
        // With the session marked as an older version's, Splash sends the user to onboarding; the
        // cast below fails if it does not.
        Screens.olderVersionSession("classic-onb")
        val onboarding = Screens.fromSplash() as OnBoardingActivity
        choose(onboarding, "Travel")
        next(onboarding)
        choose(onboarding, "Listening")
        choose(onboarding, "Vocabulary")
        next(onboarding)
        choose(onboarding, "Beginner")
        next(onboarding)
        // This step takes several answers, each tapped in turn before Next.
        listOf("have", "friend", "travel").forEach { choose(onboarding, it) }
        next(onboarding)
        choose(onboarding, "good")
        next(onboarding)

        // A0 by the placement; of the A1 courses the travel one fits the answers sent.
        val result = waitFor { Screens.texts(onboarding).takeIf { "First Steps in English" in it } }
        // The result texts are joined so a course title matches wherever it is split across views.
        assertTrue(result.toString(), "Travel English" in result.joinToString())
        assertTrue("Everyday Conversations" !in result.joinToString())
        // The result button is tapped only once it is both shown and enabled.
        Screens.tap(waitFor { onboarding.findViewById<View>(R.id.result_next)?.takeIf { it.isShown && it.isEnabled } })

        // Each following activity is waited for and opened in turn: onboarding hands over to
        // Splash, and Splash to MainActivity.
        val splash = Screens.open(waitFor { Screens.next(onboarding, 100) }) as SplashActivity
        val main = Screens.open(waitFor { Screens.next(splash, 100) }) as MainActivity
        // The current back stack entry of the main host tells which destination Splash navigated
        // to and with what arguments.
        val entry = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment)
            .navController.currentBackStackEntry!!
        assertEquals(R.id.partFragment, entry.destination.id)
        assertEquals(-101L, PartFragmentArgs.fromBundle(entry.arguments!!).pid)
    }
}
