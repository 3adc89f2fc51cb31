/*
 * Keeps each account's onboarding progress as a Gson JSON row in a preferences file and moves it
 * through the server's onboarding flow. Public calls run on the IO dispatcher for the signed-in
 * account. Each one reloads the stored row and checks that the caller's copy still matches it. It
 * then applies one step (answers, form fields or a vocabulary exam round) through AcademyApi and
 * commits the new row before any analytics event is sent. After the last step, prepareResult picks
 * the recommended courses. Then dismissResult, or a server status that reports completion, clears
 * the row, stores the course order and a deferred name prompt, and marks onboarding as passed in
 * the app settings.
 */
package com.talvelio.data.repository

import android.content.Context
import com.google.gson.Gson
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.OnboardingChoice
import com.talvelio.data.source.remote.api.OnboardingStep
import com.talvelio.data.source.remote.api.OnboardingVocabRequest
import com.talvelio.data.source.remote.api.OnboardingVocabResponse
import com.talvelio.data.source.remote.api.OnboardingVocabResult
import com.talvelio.data.source.remote.api.ProfileUpdate
import com.talvelio.data.source.remote.responses.LandingData
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import com.talvelio.data.source.remote.responses.PredictionDataItem
import com.talvelio.data.responses.VocabData
import com.talvelio.tools.utils.openUpgradedPreferences
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Number of vocabulary exam rounds: startExam stores vocabRound 1 and a second round stores
 * vocabRound 2.
 */
const val VOCAB_ROUND_COUNT = 2

// Name and suggestion pages count as no page in classic mode.
internal fun OnboardingStep.isSkippedInClassic(): Boolean =
    isNamePage || isSuggestionPage

/**
 * Pages a step takes up in the classic flow. For example, a name page, two questions and a
 * placement step give 0 + 1 + 1 + 3 = 5.
 */
internal val OnboardingStep.pageCount: Int
    get() = when {
        isSkippedInClassic() -> 0
        contentType == "placement" -> 3
        else -> 1
    }

/**
 * Keeps the onboarding progress of each account in preferences so a partially
 * completed flow can be resumed.
 */
class OnboardingRepository @Inject constructor(
    internal val api: AcademyApi,
    private val session: AccountSession,
    private val appSettingManager: AppSettingManager,
    private val gson: Gson,
    @ApplicationContext context: Context,
    private val analytics: LearningAnalytics,
    private val profiles: StudentProfileCache,
    database: AppDatabase
) {
    /**
     * Every key below ends with the account uid, so several accounts can share this one
     * preferences file.
     */
    private val preferences = context.openUpgradedPreferences(
        name = "onboarding",
        previousName = "nest-pilot-onboarding"
    )
    private val catalog = CatalogData(api, database)
    private val courseSync = CourseSync(database)
    private fun courseOrderKey(accountId: String) = "course-order-$accountId"
    /**
     * Reads the comma-separated order written by finishLocally. A missing value gives "", which
     * splits to [""] and so returns an empty list. Entries that are not numbers are dropped.
     */
    internal fun courseOrder(accountId: String): List<Long> {
        val raw = preferences.getString(courseOrderKey(accountId), null).orEmpty()
        return raw.split(',').mapNotNull { it.toLongOrNull() }
    }

    /**
     * Uses commit() rather than apply() so the flag is on disk before this returns. The flag keeps
     * hasCompletedLocally false until finishLocally removes it.
     */
    internal fun requireOnboarding(accountId: String) {
        val saved = preferences.edit()
            .putBoolean(requiredKey(accountId), true)
            .commit()
        check(saved) { "Could not save that onboarding is required" }
    }

    /**
     * True only when the app setting says onboarding passed, nothing has demanded it again, and no
     * unfinished progress row is stored for the account.
     */
    internal fun hasCompletedLocally(account: AccountData): Boolean =
        appSettingManager.getAppSetting().isPassedOnBoarding
            && !preferences.getBoolean(requiredKey(account.uid), false)
            && !preferences.contains(progressKey(account))

    /**
     * Checks local state first and asks the server only when that is not enough. If the server
     * reports completion, the local state is finished with its course IDs and the call returns
     * false.
     */
    suspend fun needsOnboarding(): Boolean = withAccount { account ->
        val setting = appSettingManager.getAppSetting()

        if (hasCompletedLocally(account)) return@withAccount false
        val local = load(account)

        // A stored progress row at the landing page or at its last step means
        // onboarding must still be shown.
        if (
            local != null && (
                local.exam?.stage == "landing"
                    || local.skipNameAndSuggestionPages().position == local.totalSteps
                )
        ) {
            // Clears the passed flag in the app setting so the app does not treat onboarding as
            // done while a landing or final-step row is pending.
            setting.isPassedOnBoarding = false
            return@withAccount true
        }

        val remote = api.onboardingStatus(account.token)
        // A status without the complete flag throws instead of being read as either answer.
        val complete = remote.complete ?: error("Required value was null.")
        if (complete) {
            finishLocally(account, local, remote.courseIds?.normalizedCourseIds())
        } else {
            setting.isPassedOnBoarding = false
        }
        !complete
    }

    /**
     * Returns the stored progress, or starts a new flow when none is stored. A row left at the
     * landing stage is moved past the exam using its landing data.
     */
    suspend fun resume(): OnboardingProgress = withAccount { account ->
        val current = load(account) ?: start(account)
        val resumed = if (current.exam?.stage == "landing") {
            current.withExamResult(null, current.exam?.landingData.orEmpty())
        } else current
        val firstStep = resumed.skipNameAndSuggestionPages()
        val authoritative = withRecommendationSource(firstStep, account)
        // Data class equality skips the preferences write when resuming changed nothing.
        if (authoritative == current) authoritative else save(account, authoritative)
    }

    /**
     * Fetches the published flow and saves a fresh progress row at its start. The call throws when
     * the slug is blank or there are no steps, so nothing is saved in that case.
     */
    private suspend fun start(account: AccountData): OnboardingProgress {
        val flow = api.onboardingFlow(account.token)
        val slug = flow.slug?.takeIf(String::isNotBlank)
            ?: error("Onboarding is missing its slug")
        val steps = flow.steps ?: error("Onboarding is missing its steps")
        check(steps.isNotEmpty()) { "Onboarding has no published steps" }
        return save(account, OnboardingProgress(account.uid, slug, steps))
    }

    /**
     * The analytics callback gets the progress from before the action, so the event describes the
     * step that was answered. It runs only after the new row was committed.
     */
    suspend fun advance(progress: OnboardingProgress, answers: List<String> = emptyList()): OnboardingProgress =
        update(
            progress = progress,
            onSaved = { current ->
                val step = checkNotNull(current.step)
                if (step.contentType == "question") {
                    // Duplicates are dropped. A slug with no matching choice still appears in
                    // answer_slugs but adds no ID or label. For example, answers ["a","a","x"]
                    // with choice a (id 3, label "Yes") give answer_slugs "a,x", answer_ids "3"
                    // and answer_labels "Yes".
                    val answerSlugs = answers.distinct()
                    val choices = answerSlugs.mapNotNull { slug ->
                        step.choices.orEmpty().firstOrNull { it.slug == slug }
                    }
                    trackStepAnswered(
                        current.accountId,
                        step,
                        buildMap {
                            put("answer_slugs", answerSlugs.joinToString(","))
                            choices.mapNotNull(OnboardingChoice::id).takeIf(List<*>::isNotEmpty)
                                ?.let { put("answer_ids", it.joinToString(",")) }
                            choices.mapNotNull(OnboardingChoice::label).takeIf(List<*>::isNotEmpty)
                                ?.let { put("answer_labels", it.joinToString(",")) }
                        }
                    )
                }
            },
            action = { account, progress ->
                val step = checkNotNull(progress.step)
                when (step.contentType) {
                    // The answers are checked against the step's choices and sent before moving on.
                    "question" -> OnboardingRepositoryAdvance(answers, this@OnboardingRepository)(account, progress)
                    "placement" -> progress.copy(position = progress.totalSteps)
                    else -> error("Unsupported onboarding step")
                }
            }
        )

    /**
     * Checks only that every required field of a form step has a non-blank value after trimming,
     * then moves to the next step. Optional fields may be missing or blank. For example, a
     * required "age" mapped to "  " fails the check.
     */
    suspend fun submitFields(progress: OnboardingProgress, answers: Map<String, String>): OnboardingProgress =
        update(progress) { account, current ->
            val step = checkNotNull(current.step)
            require(step.contentType == "form") { "Check failed." }
            val fields = checkNotNull(step.fields)
            val required = fields.filter { it.required == true }
            require(required.all { !answers[it.slug]?.trim().isNullOrEmpty() }) {
                "Complete the required onboarding fields"
            }
            current.nextStep()
        }

    /**
     * A null account ID counts as having no deferred name.
     */
    fun hasDeferredName(accountId: String?): Boolean =
        accountId?.let { preferences.getBoolean(deferredNameKey(it), false) } == true

    /**
     * Reads the profile from the server. When it already has a name, the deferred flag is cleared
     * and no prompt is returned. Otherwise the prompt carries the stored title, which may be null.
     */
    internal suspend fun deferredNamePrompt(): DeferredNamePrompt? =
        withAccount { account ->
            if (!hasDeferredName(account.uid)) return@withAccount null
            val existingName = profileName(account)
            if (existingName.isNullOrBlank()) {
                DeferredNamePrompt(
                    title = preferences.getString(deferredNameTitleKey(account.uid), null)
                )
            } else {
                clearDeferredName(account)
                null
            }
        }

    /**
     * Does nothing unless a name was deferred. The flag is cleared only after the server returns
     * exactly the accepted name, so a failed update leaves the prompt in place for another try.
     */
    suspend fun saveDeferredName(name: String) {
        withAccount { account ->
            if (!hasDeferredName(account.uid)) return@withAccount
            val accepted = name.trim().also {
                require(it.length in PROFILE_DISPLAY_NAME_LENGTH)
            }
            val remoteName = profileName(account)
            if (!remoteName.isNullOrBlank()) {
                // The profile already has a name, so the deferred prompt is no longer needed.
                clearDeferredName(account)
                return@withAccount
            }
            val confirmed = profileName(account, ProfileUpdate(name = accepted))
            check(confirmed == accepted) { " did not confirm the profile name" }
            clearDeferredName(account)
        }
    }

    /**
     * Reads the profile when no update is given, otherwise sends the update. Either way it returns
     * the name from the response, and the response's profile ID must equal the account uid.
     */
    private suspend fun profileName(account: AccountData, update: ProfileUpdate? = null): String? {
        val response = if (update == null) profiles.read(account, true) else profiles.update(account, update)
        val profile = response.profile
            ?: error(" did not return the profile")
        check(profile.id.toString() == account.uid) {
            " profile account did not match"
        }
        return profile.data.name
    }

    /**
     * The action requires a placement step with no exam yet and a level whose self-evaluation
     * matches. It then opens the first vocabulary round on the server. Because the callback runs
     * only after that succeeded, its first() lookup finds the same level.
     */
    suspend fun startExam(progress: OnboardingProgress, selfEvaluation: Int): OnboardingProgress =
        update(
            progress = progress,
            onSaved = { current ->
                val step = checkNotNull(current.step)
                val selection = step.levels.orEmpty().first { it.selfEvaluation == selfEvaluation }
                trackStepAnswered(
                    current.accountId,
                    step,
                    buildMap {
                        selection.id?.let { put("answer_ids", it.toString()) }
                        selection.title?.let { put("answer_labels", it) }
                        put("self_evaluation", selfEvaluation.toString())
                    }
                )
            },
            action = { account, current ->
                val step = checkNotNull(current.step)
                check(step.contentType == "placement" && current.exam == null)
                require(step.levels.orEmpty().any { it.selfEvaluation == selfEvaluation })
                val round = api.onboardingVocab(
                    account.token,
                    OnboardingVocabRequest(
                        stage = "start",
                        onboardingSlug = current.onboardingSlug,
                        selfEvaluation = selfEvaluation
                    )
                )
                current.copy(exam = round.requireVocabRound(), vocabRound = 1)
            }
        )

    /**
     * Sends the selected words with the stored exam session. A "complete" stage moves past the
     * exam with the server result. Any other stage must be a valid second round.
     */
    suspend fun submitExam(progress: OnboardingProgress, selections: List<VocabData>): OnboardingProgress =
        update(progress) { account, current ->
            val exam = checkNotNull(current.exam)
            val result = api.onboardingVocab(
                account.token,
                OnboardingVocabRequest(
                    stage = "submit",
                    onboardingSlug = current.onboardingSlug,
                    session = exam.session.orEmpty(),
                    vocab = selections
                )
            )
            if (result.stage == "complete") current.withExamResult(result.result, emptyList())
            else current.copy(exam = result.requireVocabRound(), vocabRound = 2)
        }

    /**
     * Runs only at the end of the flow, and a progress that already has a result is returned
     * unchanged.
     */
    internal suspend fun prepareResult(progress: OnboardingProgress): OnboardingProgress =
        withAccount { account ->
            val current = currentProgress(account, progress)
            check(current.position == current.totalSteps) { "Check failed." }
            if (current.result != null) return@withAccount current

            // Derived course IDs are saved before the course details are fetched, so a failure
            // later in this call does not derive them again.
            val withCourses = if (current.confirmedCourseIds != null) {
                current
            } else {
                val derived = recommendedCourseIds(account, current.onboardingSlug)
                save(account, current.copy(confirmedCourseIds = derived))
            }
            val courseIds = requireNotNull(withCourses.confirmedCourseIds)
            // Unpublished, untitled and under-construction courses are left out.
            val courseDetails = catalog.courses(account, courseIds).filter { course ->
                val title = course.title
                // A course with no publish flag counts as published.
                course.isPublished != false &&
                    !title.isNullOrBlank() &&
                    !title.startsWith("[🚧]")
            }

            val result = withRecommendationSource(
                withCourses.copy(recommendedCourses = courseDetails),
                account
            )
            // Bookmarks run before the final save, so if bookmarking throws, the row keeps no
            // recommended courses and a retry runs the whole step again.
            courseSync.bookmarkRecommendedCourses(account.uid, courseDetails)
            save(account, result)
        }

    /**
     * Decides once whether the recommendations use the placement result, and only when there are
     * recommended courses and a vocabulary assessment.
     */
    private suspend fun withRecommendationSource(
        progress: OnboardingProgress,
        account: AccountData
    ): OnboardingProgress {
        if (
            progress.recommendationsUsePlacement != null
            || progress.recommendedCourses.isNullOrEmpty()
            || progress.vocabulary == null
        ) {
            return progress
        }
        // The IDs are capped at two by normalizedCourseIds, so this branch means exactly two
        // courses.
        if ((progress.confirmedCourseIds ?: emptyList()).size > 1) {
            return progress.copy(recommendationsUsePlacement = true)
        }
        // Coroutine cancellation is thrown on so the caller's scope still stops; any other failure
        // counts as not eligible.
        val eligible = try {
            profiles.directPurchaseEligibility(account) == true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            false
        }
        return progress.copy(recommendationsUsePlacement = eligible)
    }

    /**
     * Needs a prepared result and confirmed course IDs. It finishes the flow locally and stores
     * those IDs as the course order.
     */
    internal suspend fun dismissResult(progress: OnboardingProgress) {
        withAccount { account ->
            val current = currentProgress(account, progress)
            checkNotNull(current.result)
            val courseIds = requireNotNull(current.confirmedCourseIds)
            finishLocally(account, current, courseIds)
        }
    }

    /**
     * On HTTP 409 it falls back to the status endpoint, but only when that endpoint reports
     * completion; otherwise the original error is thrown. Other HTTP errors are thrown unchanged.
     */
    private suspend fun recommendedCourseIds(
        account: AccountData,
        onboardingSlug: String
    ): List<Long> {
        try {
            val response = api.onboardingRecommendations(account.token, onboardingSlug)
            val courseIds = response.courseIds
                ?: error("The server did not return onboarding course IDs")
            return courseIds.normalizedCourseIds()
        } catch (error: HttpException) {
            if (error.code() != 409) throw error
            val status = api.onboardingStatus(account.token)
            if (status.complete != true) throw error
            return status.courseIds.orEmpty().normalizedCourseIds()
        }
    }

    /**
     * For example, [null, 0, 5, 5, 9, 12] gives [5, 9]: the null and 0 are dropped, the duplicate
     * 5 is removed, and only the first two remain.
     */
    private fun List<Long?>.normalizedCourseIds(): List<Long> =
        filterNotNull()
            .filter { it in 1..Int.MAX_VALUE.toLong() }
            .distinct()
            .take(2)

    /**
     * Moves past the exam. The server result is used when present, otherwise
     * the first prediction or the landing result items; the vocabulary comes
     * from the six month prediction.
     */
    internal fun OnboardingProgress.withExamResult(
        result: OnboardingVocabResult?,
        landing: List<LandingData?>
    ): OnboardingProgress {
        val recommendation = landing.firstNotNullOfOrNull { it?.resultDataLanding?.items }
        val predictions = landing.firstNotNullOfOrNull { it?.predictionData?.items } ?: emptyList()
        // Each source must give a non-negative amount and a level from A0 to C2. The first label
        // of the landing result items is read as the amount and the second as the level.
        val readiness = (result?.evaluation to result?.level).asAssessment()
            ?: predictions.firstOrNull().asAssessment()
            ?: (recommendation?.getOrNull(0)?.label?.toIntOrNull()
            to recommendation?.getOrNull(1)?.label).asAssessment()
        // When any prediction has an interval, only the one labelled "6 month" is used. For
        // example, [{"now", 900 A2}, {"6 month", "2400", "b1"}] gives (2400, "B1"). When none has
        // an interval, the second prediction is used.
        val vocabulary = if (predictions.any { it?.interval.orEmpty().isNotBlank() }) {
            predictions.firstOrNull { it?.interval == "6 month" }.asAssessment()
        } else {
            predictions.getOrNull(1).asAssessment()
        }
        // In the returned copy, readiness goes into vocabulary and the value named vocabulary goes
        // into sixMonthPrediction.
        return nextStep().copy(exam = null, vocabulary = readiness, sixMonthPrediction = vocabulary)
    }

    private fun PredictionDataItem?.asAssessment(): OnboardingVocabResult? =
        (this?.vocabulary?.amount?.toIntOrNull() to this?.level?.indicator).asAssessment()

    /**
     * The level is trimmed and upper-cased before the check. For example, (1200, " b2 ") gives
     * (1200, "B2"), while (-1, "B2") and (500, "D1") give null.
     */
    private fun Pair<Int?, String?>.asAssessment(): OnboardingVocabResult? {
        val (rawAmount, rawLevel) = this
        val level = rawLevel?.trim()?.uppercase()
        val amount = rawAmount
        return if (amount != null && amount >= 0 && level in setOf("A0", "A1", "A2", "B1", "B2", "C1", "C2")) {
            OnboardingVocabResult(evaluation = amount, level = requireNotNull(level))
        } else null
    }

    /**
     * A round is valid only with stage "vocab", a non-blank session and at least one word.
     */
    internal fun OnboardingVocabResponse.requireVocabRound(): OnBoardingResponse {
        check(stage == "vocab" && !session.isNullOrBlank() && vocab.orEmpty().isNotEmpty()) {
            "Check failed."
        }
        return toClassicResponse()
    }

    /**
     * Every step-changing call goes through here. The stored row must match the caller's copy, the
     * action result has its name and suggestion pages skipped, and it is committed. Only then does
     * onSaved run, so a failed action or save records no analytics.
     */
    private suspend fun update(
        progress: OnboardingProgress,
        onSaved: (OnboardingProgress) -> Unit = {},
        action: suspend (AccountData, OnboardingProgress) -> OnboardingProgress
    ): OnboardingProgress = withAccount { account ->
        val current = currentProgress(account, progress)
        save(account, action(account, current).skipNameAndSuggestionPages()).also {
            onSaved(current)
        }
    }

    /**
     * Answer entries are added last and replace base keys with the same name. The step type has
     * hyphens turned into underscores, so "onboarding-custom-page" becomes
     * "onboarding_custom_page".
     */
    private fun trackStepAnswered(accountId: String, step: OnboardingStep, answer: Map<String, Any>) {
        analytics.track(
            "onboarding_step_answered",
            buildMap<String, Any> {
                step.id?.let { put("id", it.toString()) }
                step.slug?.let { put("step_slug", it) }
                put("step_type", step.contentType.replace('-', '_'))
                step.type?.let { put("type", it) }
                putAll(answer)
            },
            accountId
        )
    }

    /**
     * Moved to the IO dispatcher because the preference commits are synchronous and the API calls
     * are made here as well.
     */
    private suspend fun <T> withAccount(action: suspend (AccountData) -> T): T =
        withContext(Dispatchers.IO) { session.withAccount(action) }

    /**
     * Rejects a stale copy from the caller. For example, a screen holding position 3 while the
     * stored row is at 4, or holding an older exam session, throws instead of applying a step
     * twice.
     */
    private fun currentProgress(account: AccountData, progress: OnboardingProgress): OnboardingProgress {
        val current = checkNotNull(load(account)) { "Onboarding progress is missing" }
        val currentExamStage = current.exam?.stage
        val currentExamSession = current.exam?.session
        val matches = progress.accountId == current.accountId
            && progress.onboardingSlug == current.onboardingSlug
            && progress.position == current.position
            && progress.exam?.stage == currentExamStage
            && progress.exam?.session == currentExamSession
        check(matches) { "Onboarding has already moved to a different step" }
        return current
    }

    /**
     * Returns null when no row is stored or when the row belongs to another account.
     */
    private fun load(account: AccountData): OnboardingProgress? =
        preferences.getString(progressKey(account), null)?.let {
            gson.fromJson(it, OnboardingProgress::class.java)
        }?.takeIf { it.accountId == account.uid }

    private fun save(account: AccountData, progress: OnboardingProgress): OnboardingProgress {
        // commit() writes synchronously and returns false on failure, which the check turns into
        // an exception.
        val saved = preferences.edit().putString(progressKey(account), gson.toJson(progress)).commit()
        check(saved) { "Could not save onboarding progress" }
        return progress
    }

    /**
     * Removes the progress row and the required flag, and stores the course order when IDs are
     * given. When the flow had a name page, it records a deferred name prompt whose title is the
     * trimmed title, or null when that is blank.
     */
    private fun finishLocally(
        account: AccountData,
        progress: OnboardingProgress?,
        courseIds: List<Long>? = null
    ) {
        val editor = preferences.edit()
            .remove(progressKey(account))
            .remove(requiredKey(account.uid))
        courseIds?.let { editor.putString(courseOrderKey(account.uid), it.joinToString(",")) }
        val name = progress?.steps.orEmpty().firstOrNull { it.isNamePage }
        if (name != null) {
            editor.putBoolean(deferredNameKey(account.uid), true)
            editor.putString(
                deferredNameTitleKey(account.uid),
                name.title?.trim()?.takeIf(String::isNotEmpty)
            )
        }
        // The app setting is committed before the onboarding preferences are committed.
        appSettingManager.getAppSetting().isPassedOnBoarding = true
        appSettingManager.commitAppSetting()
        val saved = editor.commit()
        check(saved) { "Could not clear completed onboarding progress" }
    }

    private fun clearDeferredName(account: AccountData) {
        val cleared = preferences.edit()
            .remove(deferredNameKey(account.uid))
            .remove(deferredNameTitleKey(account.uid))
            .commit()
        check(cleared) { "Could not clear the deferred profile name" }
    }

    private fun progressKey(account: AccountData): String = "progress-${account.uid}"

    private fun requiredKey(accountId: String): String = "required-$accountId"

    private fun deferredNameKey(accountId: String): String = "deferred-name-$accountId"

    private fun deferredNameTitleKey(accountId: String): String =
        "deferred-name-title-$accountId"
}
