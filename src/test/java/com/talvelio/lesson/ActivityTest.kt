package com.talvelio.lesson

import android.view.View
import com.talvelio.R
import com.talvelio.data.repository.ContentPartIds
import com.talvelio.data.repository.InteractiveContent
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.explore.ExploreScreens
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.activity.ActivityViewModel
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.PartFragmentArgs
import com.talvelio.ui.main.plans.PlansFragment
import com.talvelio.usecase.accountManager.AccountManagerImpl
import com.talvelio.words.Words
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Job 14: a question session of a lesson; spoken answers go to the server's speech-to-text, explanations need the AI plan. */
@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    private val server = StubServer()

    @Before
    fun start() {
        val app = Screens.newStart(server)
        // Animations off, as on the test devices: the paywall's looping animation would never let the screen go idle.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        LessonScreens.bindableServices()
    }

    @After
    fun stopServer() {
        LessonScreens.releaseServices()
        server.stop()
    }

    /** The lesson's question session, opened as the course screen opens a session. */
    private fun questions(uid: String): Pair<android.app.Activity, LessonFragment> {
        val main = Screens.signedIn(server, uid, listOf(131L))
        return main to LessonScreens.openLesson(main, ContentPartIds.sessionPartId(13112L))
    }

    private fun activityModel(lesson: LessonFragment): ActivityViewModel {
        val field = LessonFragment::class.java.declaredFields.first { it.name.startsWith("activityViewModel") }
        field.isAccessible = true
        return (field.get(lesson) as Lazy<*>).value as ActivityViewModel
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun aSpokenAnswerToTheLessonsQuestionIsTranscribedByTheServer() {
        val uid = "09120014001"
        val (_, lesson) = questions(uid)
        val opened = LessonScreens.waitFor("the questions") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened }
        val content = opened.activity!!.content as InteractiveContent.Questions
        assertEquals(listOf(71001L, 71002L), content.questions.map { it.id })
        // The speaking question's microphone: the recording goes to ai/speech-to-text.
        val recording = File.createTempFile("answer", ".m4a").apply { writeText("I eat eggs for breakfast.") }
        val model = activityModel(lesson)
        val heard = GlobalScope.async(Dispatchers.IO) { model.transcribeQuestionSpeech(recording, "English", opened.activity!!.accountUid) }
        LessonScreens.waitFor("the transcript") { heard.takeIf { it.isCompleted } }
        assertEquals("I eat eggs for breakfast.", heard.getCompleted())
    }

    @Test
    fun anExplanationNeedsTheAiPlanAndArrivesOnceItIsBought() {
        val uid = "09120014002"
        val (main, lesson) = questions(uid)
        LessonScreens.waitFor("the questions") { lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened }
        val model = activityModel(lesson)
        LessonScreens.waitFor("the questions shown") { model.xpMultiplier.value }
        // By finger: the spoken question is put off, the other answered wrongly and checked; "Explain my mistake"
        // without an AI plan leads to the tutor's plans.
        LessonScreens.tap(main.getString(R.string.activity_cannot_listen))
        LessonScreens.tap("Pillow")
        LessonScreens.tap(main.getString(R.string.quiz_check))
        LessonScreens.tap(main.getString(R.string.quiz_ai_explain_mistake))
        val plans = LessonScreens.shown<PlansFragment>(main)
        assertEquals(505L, plans.requireArguments().getLong("courseItemId"))
        LessonScreens.buyOnPaywall(server, uid, plans)
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        LessonScreens.shown<LessonFragment>(main)
        val ready = LessonScreens.waitFor("the explanation") {
            model.questionExplanation.value as? ActivityViewModel.QuestionExplanationState.Ready
        }
        assertEquals(71002L, ready.questionId)
        assertTrue(ready.html, "not correct" in ready.html && "<li>Pillow</li>" in ready.html)
        // The explanation's Continue returns to the checked question, whose Continue goes on: the question answered
        // wrongly is asked again.
        LessonScreens.tap(main.getString(R.string.quiz_continue))
        LessonScreens.waitFor("the checked question") { Words.composeTexts(main).takeIf { main.getString(R.string.activity_try_again) in it } }
        LessonScreens.tap(main.getString(R.string.quiz_continue))
        LessonScreens.waitFor("the question again") { Words.composeTexts(main).takeIf { main.getString(R.string.quiz_check) in it } }
    }

    @Test
    fun aLessonsTipAndStoryOpenFromItsSessionList() {
        val main = Screens.signedIn(server, "09120014003", listOf(131L))
        LessonScreens.waitFor("home") { LessonScreens.current(main) as? HomeFragment }
        // A Gold subscriber: the lesson's second part is open to them.
        server.state().catalog().grant(AccountManagerImpl.cachedAccount!!.uid.toLong(), 501L, System.currentTimeMillis() + 86_400_000L)
        LessonScreens.nav(main).navigate(R.id.partFragment, PartFragmentArgs(1312L).toBundle())
        val part = LessonScreens.shown<PartFragment>(main)
        LessonScreens.click(LessonScreens.waitFor("the tip button") { part.view?.findViewById<View>(R.id.lesson_tip)?.takeIf { it.isShown } })
        val tip = LessonScreens.shown<LessonFragment>(main)
        LessonScreens.waitFor("the tip") { tip.viewModel.sessionAccess.value as? SessionOpenResult.TipOpened }
        LessonScreens.waitFor("the tip shown") { Words.composeTexts(main).takeIf { "Ordering politely" in it } }
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

        val list = LessonScreens.shown<PartFragment>(main).requireView().findViewById<View>(R.id.rv_item)!!
        ExploreScreens.clickItem(list, "A Table for Two")
        val story = LessonScreens.waitFor("the story") {
            ((LessonScreens.current(main) as? LessonFragment)?.viewModel?.sessionAccess?.value as? SessionOpenResult.Opened)?.activity
        }
        assertTrue(story.content is InteractiveContent.Story)
        // The story's screen: its title and the button that goes on through the story.
        LessonScreens.waitFor("the story shown") {
            Words.composeTexts(main).takeIf { "A Table for Two" in it && main.getString(R.string.activity_continue) in it }
        }
        // By finger to the story's end: its lines one by one, its question answered, Finish.
        for (next in listOf("Good evening! What would you like to eat?", "I would like the soup, please.", "What does Sara order?")) {
            LessonScreens.tap(main.getString(R.string.activity_continue))
            LessonScreens.waitFor(next) { Words.composeTexts(main).takeIf { next in it } }
        }
        LessonScreens.tap("The soup")
        LessonScreens.tap(main.getString(R.string.activity_finish))
        LessonScreens.waitFor("the story's result") { Words.composeTexts(main).takeIf { main.getString(R.string.story_result_title) in it } }
        // The result's button, by its word: back to the lesson's sessions.
        LessonScreens.tap(main.getString(R.string.activity_continue))
        LessonScreens.shown<PartFragment>(main)
    }
}
