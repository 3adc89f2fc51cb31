/*
 * Checks the AI tutor that a lesson's mediacast opens, against a stub server started fresh for
 * each test. A learner signs in and opens lesson 1311, and the session's playback selection
 * supplies the ids for the tutor's destination. The practice and ask paths first meet the plans
 * screen, buy there, return to the lesson and reach the tutor activity. The tutor's view model is
 * then read reflectively and its message texts are polled. One test opens the tutor without the
 * lesson's check to show that the server refuses on its own.
 */
package com.talvelio.lesson

import android.app.Activity
import com.talvelio.data.repository.LessonSelection
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.start.Screens
import com.talvelio.R
import com.talvelio.home.HomeScreens
import com.talvelio.data.source.remote.api.AiContext
import com.talvelio.ui.main.ai.AiActivity
import com.talvelio.ui.main.ai.AiDestination
import com.talvelio.ui.main.ai.AiError
import com.talvelio.ui.main.ai.AiViewModel
import com.talvelio.ui.main.lesson.LessonFragment
import com.talvelio.ui.main.lesson.views.MediacastAiAction
import com.talvelio.ui.main.plans.PlansFragment
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Job 15: the AI tutor of a mediacast, for learners whose AI plan the server confirms. */
@RunWith(RobolectricTestRunner::class)
class AiTutorTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, which
     * stopServer stops.
     */
    private val server = StubServer()

    @Before
    fun start() {
        val app = Screens.newStart(server)
        // Animations off, as on the test devices: the tutor's looping animations would never let the screen go idle.
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        LessonScreens.bindableServices()
    }

    @After
    fun stopServer() {
        LessonScreens.releaseServices()
        server.stop()
    }

    private fun playing(lesson: LessonFragment): LessonSelection =
        LessonScreens.waitFor("the session opened") { (lesson.viewModel.sessionAccess.value as? SessionOpenResult.Opened)?.playback }

    /**
     * A fresh random launchId is made on each call, so two taps with the same selection still give
     * distinct destinations.
     */
    private fun practiceOf(selection: LessonSelection) = AiDestination.Practice(
        title = "Practice",
        mediacastId = selection.mediacast.id,
        courseSessionId = selection.sessionId,
        accountUid = selection.accountUid,
        launchId = UUID.randomUUID().toString(),
    )

    /** The lesson screen's "practice with AI" button: access is checked, then the tutor opens. */
    private fun tapPractice(lesson: LessonFragment, selection: LessonSelection) =
        lesson.withMediacastAiAccess(selection.accountUid, MediacastAiAction.Practice) {
            // This runs only from inside the access wrapper. In the first test, before the
            // purchase, the plans screen appears instead of the tutor.
            lesson.openMediacastAi(practiceOf(selection))
        }

    /** The lesson screen's "ask AI" about the transcript lines the learner picked. */
    private fun tapAsk(lesson: LessonFragment, selection: LessonSelection, lines: List<String>) =
        lesson.withMediacastAiAccess(selection.accountUid, MediacastAiAction.Ask) {
            // Each picked line becomes one AiContext entry, in the order given.
            lesson.openMediacastAi(
                AiDestination.Question(
                    title = "Ask", sessionId = selection.sessionId, context = lines.map { AiContext(it, null) },
                    sessionTitle = selection.metadata.session.title, accountUid = selection.accountUid,
                )
            )
        }

    /**
     * A property delegated with `by` is backed by a field named after it with a $delegate suffix
     * that holds a Lazy. Reading its value creates the view model if it does not exist yet. If
     * another field starting with "model" comes first in declaredFields, the cast fails.
     */
    private fun model(ai: Activity): AiViewModel {
        val field = AiActivity::class.java.declaredFields.first { it.name.startsWith("model") }
        field.isAccessible = true
        return (field.get(ai) as Lazy<*>).value as AiViewModel
    }

    /**
     * Flattens every message's content parts, treating null content as empty, and keeps the
     * non-null texts. For example, one message with a text part "hi" and a part without text, plus
     * a message with null content, gives ["hi"].
     */
    private fun text(model: AiViewModel) = model.state.value.messages.flatMap { it.content.orEmpty() }.mapNotNull { it.text }

    @Test
    fun aLearnerWhoBuysTheTutorPracticesTheLessonWithIt() {
        val uid = "09120015001"
        val main = Screens.signedIn(server, uid, listOf(131L))
        val lesson = LessonScreens.openLesson(main, 1311L)
        val selection = playing(lesson)
        tapPractice(lesson, selection)
        // Without an AI plan the tutor's offer opens instead.
        val plans = LessonScreens.shown<PlansFragment>(main)
        assertEquals(505L, plans.requireArguments().getLong("courseItemId"))
        LessonScreens.buyOnPaywall(server, uid, plans)
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        LessonScreens.shown<LessonFragment>(main)
        tapPractice(lesson, selection)
        // Robolectric records started intents instead of launching them, so the tutor is started
        // from the recorded intent.
        val intent = LessonScreens.waitFor("the tutor opened") { shadowOf(main).nextStartedActivity }
        val ai = Screens.open(intent)
        val model = model(ai)
        LessonScreens.waitFor("the tutor's first message") { text(model).firstOrNull { "Breakfast at Home" in it } }
        model.send("i eat eggs")
        // "i eat eggs" has 3 words, a lowercase start and no closing period, so the feedback must
        // mention the capital letter and the full stop.
        val feedback = LessonScreens.waitFor("feedback") { text(model).firstOrNull { it.startsWith("You wrote 3 words") } }
        assertTrue(feedback, "capital letter" in feedback && "full stop" in feedback)
        assertEquals(1, text(model).count { it == "i eat eggs" })
        assertNull(model.state.value.error)
    }

    @Test
    fun aQuestionAboutThePickedLinesIsAnsweredFromThem() {
        val uid = "09120015003"
        val main = Screens.signedIn(server, uid, listOf(131L))
        val lesson = LessonScreens.openLesson(main, 1311L)
        val selection = playing(lesson)
        val lines = listOf("Sam makes coffee in the kitchen.", "Then he eats two eggs with bread.")
        tapAsk(lesson, selection, lines)
        LessonScreens.buyOnPaywall(server, uid, LessonScreens.shown<PlansFragment>(main))
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        LessonScreens.shown<LessonFragment>(main)
        // By finger: "Ask AI", the transcript's line picked, and the selection's "Ask AI".
        LessonScreens.tap(main.getString(R.string.media_ai_ask))
        // The tutor is opened here from the line chosen on screen, not from the list passed to
        // tapAsk above, so the answer must quote that line.
        assertTrue(HomeScreens.clickText("Breakfast at Home 1."))
        LessonScreens.tap(main.getString(R.string.media_ai_ask))
        val model = model(Screens.open(LessonScreens.waitFor("the tutor opened") { shadowOf(main).nextStartedActivity }))
        LessonScreens.waitFor("ready") { model.takeIf { !it.state.value.busy } }
        model.send("What is for breakfast at home?")
        val answer = LessonScreens.waitFor("the answer") { text(model).firstOrNull { it.startsWith("The line") } }
        assertTrue(answer, "Breakfast at Home 1." in answer)
        assertEquals(1, text(model).count { it == "What is for breakfast at home?" })
    }

    @Test
    fun theTutorRefusesALearnerWithoutAnAiPlan() {
        val uid = "09120015002"
        val main = Screens.signedIn(server, uid, listOf(131L))
        val lesson = LessonScreens.openLesson(main, 1311L)
        val selection = playing(lesson)
        // The tutor opened without the lesson's access check (e.g. from a stale screen): the server still refuses.
        lesson.openMediacastAi(practiceOf(selection))
        val ai = Screens.open(LessonScreens.waitFor("the tutor opened") { shadowOf(main).nextStartedActivity })
        val model = model(ai)
        // The error is awaited only once the model is no longer busy, so the assertions read the
        // final state.
        LessonScreens.waitFor("the refusal") { model.state.value.error?.takeIf { !model.state.value.busy } }
        assertEquals(AiError.Start, model.state.value.error)
        assertTrue(model.state.value.messages.isEmpty())
    }
}
