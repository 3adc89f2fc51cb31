/*
 * Loads and edits the signed-in student's profile and avatar, and drives the older onboarding
 * questions and placement rounds over the academy API. Each public method returns a cold flow that
 * runs on Dispatchers.IO, does its work inside accountSession.withAccount and emits one value, or
 * two for an offline-first load. Every profile response passes through saveProfile, which checks
 * ownership, writes avatar, email, phone and username back to the session account and builds the
 * ProfileResponse. The onboarding methods chain through the session value: start returns the slug
 * in it, question sends it back to begin placement, and vocab rounds submit until the server
 * reports complete.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.OnboardingAnswer
import com.talvelio.data.source.remote.api.OnboardingVocabRequest
import com.talvelio.data.source.remote.api.ProfileUpdate
import com.talvelio.data.source.remote.api.StudentProfileResponse
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.data.source.remote.responses.AnswerData
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import com.talvelio.data.source.remote.responses.ProfileResponse
import com.talvelio.data.source.remote.responses.QuestionData
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import java.io.File
import java.net.URLConnection
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/* Allowed length range of a profile display name. */
val PROFILE_DISPLAY_NAME_LENGTH = 3..64

@Singleton
class ProfileRepository @Inject internal constructor(
    private val profiles: StudentProfileCache,
    private val academyApi: AcademyApi,
    private val accountSession: AccountSession,
    private val accountManager: AccountManager,
    private val localPlayAccess: LocalPlayAccess
) {

    fun getProfile(needOfflineFirst: Boolean): Flow<ProfileResponse> =
        loadStudentProfile(needOfflineFirst)

    /**
     * With needOfflineFirst, a snapshot of the stored account is emitted first, but only if its
     * token is non-blank; the server-backed profile always follows.
     */
    private fun loadStudentProfile(needOfflineFirst: Boolean): Flow<ProfileResponse> = flow {
        if (needOfflineFirst)
            accountManager.getAccount()?.takeIf { it.token.isNotBlank() }?.let { emit(it.toProfileResponse()) }
        // The cache read receives the inverse of needOfflineFirst, and saveStudentProfile informs
        // localPlayAccess and refreshes the session account before the value is emitted.
        emit(accountSession.withAccount { account ->
            saveStudentProfile(
                account,
                profiles.read(account, !needOfflineFirst)
            )
        })
    }.flowOn(Dispatchers.IO)

    fun updateStudentProfile(update: ProfileUpdate): Flow<ProfileUpdateResult> = flow {
        // Normalizing first means the validation and the equality checks below compare lowercased
        // usernames and emails and trimmed names.
        emit(accountSession.withAccount { account ->
            val normalizedUpdate = update.copy(
                username = update.username?.lowercase(),
                email = update.email?.lowercase(),
                name = update.name?.trim()
            )
            // Length is checked after trimming, so a two-letter name padded with spaces fails with
            // IllegalArgumentException before the update request.
            normalizedUpdate.name?.let {
                require(it.length in PROFILE_DISPLAY_NAME_LENGTH)
            }
            val response = profiles.update(account, normalizedUpdate)
            val saved = saveStudentProfile(account, response)
            // First critical or warning message that is global or concerns a field being updated
            val messageToDisplay = (response.messages ?: emptyList()).map { it.data }.firstOrNull { data ->
                (data.type == "critical" || data.type == "warning") && when (data.field) {
                    // A message with no field or an unlisted field always qualifies; a phone
                    // warning during a name-only update is skipped.
                    null -> true
                    "username" -> normalizedUpdate.username != null
                    "name" -> normalizedUpdate.name != null
                    "email" -> normalizedUpdate.email != null
                    "phone" -> normalizedUpdate.phone != null
                    else -> true
                }
            }
            // Only without a qualifying message must the saved profile reflect the update; each
            // failed check throws IllegalStateException out of the flow.
            if (messageToDisplay == null) {
                check(normalizedUpdate.username == null || normalizedUpdate.username == saved.username) {
                    " username was not updated"
                }
                // The requested email is matched against pendingEmail, the newest pending email
                // verification, not the account email.
                check(normalizedUpdate.email == null || normalizedUpdate.email == saved.pendingEmail) {
                    " email verification was not started"
                }
                check(normalizedUpdate.phone == null || saved.pendingPhone != null) {
                    " phone verification was not started"
                }
                check(normalizedUpdate.name == null || normalizedUpdate.name == saved.displayName) {
                    "Display name was not updated"
                }
            }

            // The profile is always returned; a message becomes a ServerErrorModel keyed by its
            // field, with other or absent fields going to general and null text becoming empty.
            ProfileUpdateResult(
                saved,
                messageToDisplay?.let {
                    // When the default locale's language is fa the localized text is preferred,
                    // falling back to message if it is null.
                    val text = if (Locale.getDefault().language == "fa")
                        it.localizedMessage ?: it.message
                    else it.message
                    when (it.field) {
                        "username" -> ServerErrorModel(
                            username = text ?: ""
                        )

                        "name" -> ServerErrorModel(
                            name = text ?: ""
                        )

                        "email" -> ServerErrorModel(
                            email = text ?: ""
                        )

                        "phone" -> ServerErrorModel(
                            phone = text ?: ""
                        )

                        else -> ServerErrorModel(general = text ?: "")
                    }
                }
            )
        })
    }.flowOn(Dispatchers.IO)

    fun removeAvatarRequest(): Flow<Unit> = flow {
        emit(accountSession.withAccount { account ->
            val response = academyApi.removeAvatar(token = account.token)
            profiles.invalidate(account)
            // Uses saveProfile, so localPlayAccess is not notified; throws IllegalStateException
            // if a resolved avatar URL remains.
            check(saveProfile(account, response).avatar == null) { " avatar was not removed" }
        })
    }.flowOn(Dispatchers.IO)

    fun uploadAvatar(file: File): Flow<String> = flow {
        // The content type is guessed from the file name, defaulting to image/jpeg; the part is
        // built once, outside withAccount.
        val mediaType = (URLConnection.guessContentTypeFromName(file.name) ?: "image/jpeg")
        val avatar = MultipartBody.Part.createFormData(
            name = "profile_pic",
            filename = file.name,
            body = file.asRequestBody(mediaType.toMediaTypeOrNull())
        )
        emit(accountSession.withAccount<String> { account ->
            val uploadResponse = academyApi.uploadAvatar(token = account.token, image = avatar)
            profiles.invalidate(account)
            // Emits the resolved avatar URL; an absent avatar, or one avatarUrl cannot resolve,
            // throws IllegalArgumentException.
            requireNotNull(saveProfile(account, uploadResponse).avatar)
        })
    }.flowOn(Dispatchers.IO)

    // The older onboarding screen (OnBoardingViewModel) over the current onboarding API: its questions and
    // placement levels, then the placement rounds as OnboardingRepository runs them; the session carries the
    // onboarding slug until the placement session replaces it.
    fun startOnBoardingRequest(): Flow<OnBoardingResponse> = flow {
        emit(accountSession.withAccount { account ->
            val onboarding = academyApi.onboardingFlow(account.token)
            // Question steps yield choice label and slug, placement steps level title and
            // self-evaluation text; other content types are dropped and null text becomes empty.
            val questions = onboarding.steps.orEmpty().mapNotNull { step ->
                val answers = when (step.contentType) {
                    "question" -> step.choices.orEmpty().map { AnswerData(it.label ?: "", it.slug ?: "") }
                    "placement" -> step.levels.orEmpty().map { AnswerData(it.title ?: "", it.selfEvaluation.toString()) }
                    else -> return@mapNotNull null
                }
                QuestionData(step.title ?: "", step.slug ?: "", answers)
            }
            // The onboarding slug is passed as the session, which questionOnBoardingRequest sends
            // back as onboardingSlug.
            OnBoardingResponse("question", questions, emptyList(), onboarding.slug, emptyList(), emptyList(), emptyList())
        })
    }.flowOn(Dispatchers.IO)

    fun questionOnBoardingRequest(onBoardingRequest: OnBoardingRequest): Flow<OnBoardingResponse> = flow {
        emit(accountSession.withAccount { account ->
            val steps = academyApi.onboardingFlow(account.token).steps.orEmpty()
            val placement = steps.firstOrNull { it.contentType == "placement" }
            // Without a chosen level the placement starts at the first one, the answer the screen checks first.
            var selfEvaluation = placement?.levels?.firstOrNull()?.selfEvaluation
            // Example: answers q1→a and level→3 send one answer for q1 and set selfEvaluation to
            // 3; unknown slugs are skipped and a non-numeric level sets null.
            for (answer in onBoardingRequest.questionDataRequests) {
                val step = steps.firstOrNull { it.slug == answer.questionIndicator } ?: continue
                when (step.contentType) {
                    "question" -> academyApi.sendOnboardingAnswer(
                        account.token,
                        OnboardingAnswer(answer.questionIndicator, listOf(answer.answerIndicator))
                    )
                    "placement" -> selfEvaluation = answer.answerIndicator.toIntOrNull()
                }
            }
            academyApi.onboardingVocab(
                account.token,
                OnboardingVocabRequest(
                    stage = "start",
                    onboardingSlug = onBoardingRequest.session,
                    selfEvaluation = selfEvaluation,
                    questions = onBoardingRequest.questionDataRequests
                )
            ).toClassicResponse()
        })
    }.flowOn(Dispatchers.IO)

    fun vocabOnBoardingRequest(onBoardingRequest: OnBoardingRequest): Flow<OnBoardingResponse> = flow {
        // Each round re-reads the onboarding flow for its slug, empty when absent, and submits the
        // vocab answers with the current session.
        emit(accountSession.withAccount { account ->
            val result = academyApi.onboardingVocab(
                account.token,
                OnboardingVocabRequest(
                    stage = "submit",
                    onboardingSlug = academyApi.onboardingFlow(account.token).slug ?: "",
                    session = onBoardingRequest.session,
                    vocab = onBoardingRequest.vocabData
                )
            )
            // The last round completes the placement and leads to the landing.
            if (result.stage == "complete") OnBoardingResponse(
                "landing", emptyList(), result.landingData.orEmpty(), result.session,
                emptyList(), emptyList(), emptyList()
            ) else result.toClassicResponse()
        })
    }.flowOn(Dispatchers.IO)

    private suspend fun saveStudentProfile(
        account: AccountData,
        response: StudentProfileResponse
    ): ProfileResponse {
        // Direct-purchase safety is passed only for a profile matching the account uid, else null;
        // this runs before saveProfile throws on a mismatch.
        localPlayAccess.onProfileLoaded(
            account = account,
            directPurchaseSafe = response.profile
                ?.takeIf { it.id.toString() == account.uid }
                ?.data
                ?.isDirectPurchaseSafe
        )
        return saveProfile(account, response)
    }

    private fun saveProfile(account: AccountData, response: StudentProfileResponse): ProfileResponse {
        // A missing profile throws IllegalArgumentException and another account's profile
        // IllegalStateException, before the session is touched.
        val profile = requireNotNull(response.profile)
        check(profile.id.toString() == account.uid) { " profile account did not match" }
        val activeAccount = account.copy(
            avatarUrl = profile.data.avatarUrl?.avatarUrl(),
            email = profile.data.email,
            phone = profile.data.phone,
            username = profile.data.username
        )
        accountSession.updateAccountIfCurrent(activeAccount)
        // The pending verification with the highest id wins: email entries 4 and 7 yield entry 7's
        // value; none gives null.
        val pendingEmail = response.pendingVerification
            ?.filter { it.data.type == "email" }
            ?.maxByOrNull { it.id }
            ?.data
            ?.value
        val pendingPhone = response.pendingVerification
            ?.filter { it.data.type == "phone" }
            ?.maxByOrNull { it.id }
            ?.data
            ?.value
        return activeAccount.toProfileResponse().copy(
            pendingEmail = pendingEmail,
            pendingPhone = pendingPhone,
            displayName = profile.data.name ?: ""
        )
    }

    // Resolves relative upload paths and internal CMS host links against the public base URL
    private fun String.avatarUrl(): String? {
        // Example: /uploads/a.png is kept; an internal-host URL keeps only its /uploads/ encoded
        // path; other parsable URLs return as HttpUrl strings, unparsable ones null.
        val parsed = toHttpUrlOrNull()
        val path = when {
            startsWith("/uploads/") -> this
            parsed?.host == "academy-strapi" && parsed.encodedPath.startsWith("/uploads/") ->
                parsed.encodedPath

            else -> return parsed?.toString()
        }
        // Trimming leaves one slash before the path, which always starts with /uploads/.
        val base = "https://academy-cms.example/".trimEnd('/')
        return base + path
    }

    /**
     * Verified flags only mean the field is non-blank, and messages are always empty.
     */
    private fun AccountData.toProfileResponse() = ProfileResponse(
        avatar = avatarUrl,
        uid = uid,
        email = email,
        username = username,
        phone = phone,
        emailVerified = !email.isNullOrBlank(),
        phoneVerified = !phone.isNullOrBlank(),
        usernameVerified = !username.isNullOrBlank(),
        messages = emptyList()
    )
}
