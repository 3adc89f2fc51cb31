/*
 * Handles sign-in, sign-up, sign-out and the exchange of a stored Classic session against the
 * academy API, turning each server registration response into local account data. The OTP request
 * methods only report the remaining wait, while OTP verification, Google and password sign-in all
 * go through authenticateAccount, which validates the response, can save the account through
 * AccountSession and updates settings. The Classic exchange and setup polling use a shared retry
 * helper with backoff. Sign-out can sync study data first, then clears the session and local
 * notification and push state.
 */
package com.talvelio.data.repository

import android.content.Context
import com.google.gson.JsonParser
import com.talvelio.App
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ClassicSessionExchangeRequest
import com.talvelio.data.source.remote.api.GoogleSignInRequest
import com.talvelio.data.source.remote.api.OtpRequest
import com.talvelio.data.source.remote.api.PasswordSignInRequest
import com.talvelio.data.source.remote.api.RegistrationRequest
import com.talvelio.data.source.remote.api.RegistrationResponse
import com.talvelio.data.source.remote.requests.AuthRequest
import com.talvelio.data.source.remote.responses.AuthResponse
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.notification.ZappNotificationManager
import com.talvelio.tools.utils.notification.fcm.PushRegistration
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

@Singleton
class AuthenticationRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val accountSession: AccountSession,
    private val onboardingRepository: OnboardingRepository,
    private val studySyncRepository: StudySyncRepository,
    private val academyApi: AcademyApi,
    private val accountManager: AccountManager,
    private val appSettingManager: AppSettingManager,
    private val zappNotificationManager: ZappNotificationManager,
    private val pushRegistration: PushRegistration,
) {
    /**
     * The account is read before anything is cleared so that sync can still use it. Nothing runs
     * until the flow is collected.
     */
    fun logOut(context: Context, needSyncToServer: Boolean): Flow<Unit> = flow {
        val account = accountSession.activeAccount.value
        if (needSyncToServer && account != null) {
            studySyncRepository.syncBeforeSignOut(account)
        }
        // When the session refuses to clear, the flow completes without emitting, so collectors
        // never receive Unit and the cleanup below is skipped.
        if (!accountSession.clearAccountForSignOut(account)) return@flow

        // Google sign-out failures are ignored so the rest of the sign-out still runs.
        runCatching { Utils.googleSignOut(context) }
        App.isPassedSplash = false
        zappNotificationManager.cancelALlNotifications(context)
        pushRegistration.clearSession()

        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Sign-up and sign-in both send the same OTP request through requestOtp.
     */
    fun signUpOtpRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return requestOtp(authRequest)
    }

    fun signInOtpRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return requestOtp(authRequest)
    }

    /**
     * The server call sends the trimmed uid. The emitted response carries the uid as passed in,
     * success false and only the server's remainingSeconds, so callers can show a countdown.
     */
    private fun requestOtp(authRequest: AuthRequest): Flow<AuthResponse> = flow {
        val response = academyApi.requestOtp(
            OtpRequest(
                uid = authRequest.uid.trim(),
                smsToken = authRequest.smsToken
            )
        )
        emit(
            AuthResponse(
                authRequest.uid,
                "",
                "",
                "",
                "",
                0L,
                false,
                response.remainingSeconds,
                null
            )
        )
    }.flowOn(Dispatchers.IO)

    fun verifyOtpRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return verifySignInOtp(authRequest, shouldSave)
    }

    /**
     * Digits in the OTP go through StringFormatPersian.toEnglish before sending. A null otp makes
     * requireNotNull throw inside the flow, so the error reaches the collector.
     */
    private fun verifySignInOtp(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return authenticateAccount(shouldSave) {
            academyApi.verifySignInOtp(
                RegistrationRequest(
                    uid = authRequest.uid.trim(),
                    otp = StringFormatPersian.toEnglish(requireNotNull(authRequest.otp))
                )
            )
        }
    }

    fun signUpGoogleRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> =
        signInGoogle(authRequest, shouldSave)

    fun signInGoogleRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> =
        signInGoogle(authRequest, shouldSave)

    /**
     * A missing Google token fails the flow through requireNotNull before any request is made.
     */
    private fun signInGoogle(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return authenticateAccount(shouldSave) {
            academyApi.signInGoogle(
                GoogleSignInRequest(requireNotNull(authRequest.googleToken))
            )
        }
    }

    fun signInPasswordRequest(authRequest: AuthRequest, shouldSave: Boolean): Flow<AuthResponse> {
        return authenticateAccount(shouldSave) {
            academyApi.signInPassword(
                PasswordSignInRequest(authRequest.uid.trim(), requireNotNull(authRequest.password))
            )
        }
    }

    /**
     * The request runs only when the flow is collected. toAccount throws on an invalid response
     * whether or not shouldSave is set. When shouldSave is set, configureAccount runs as the
     * callback of saveAccount. The emitted onboarding flag is the inverse of needsOnboarding.
     */
    private fun authenticateAccount(
        shouldSave: Boolean,
        request: suspend () -> RegistrationResponse,
    ): Flow<AuthResponse> = flow {
        val response = request()
        val accountData = response.toAccount()
        if (shouldSave) {
            accountSession.saveAccount(accountData) {
                configureAccount(response, accountData)
            }
        }
        emit(
            AuthResponse(
                accountData.uid,
                accountData.email.orEmpty(),
                accountData.phone.orEmpty(),
                accountData.username.orEmpty(),
                accountData.token,
                accountData.did,
                true,
                0,
                null,
                !response.needsOnboarding,
                false
            )
        )
    }.flowOn(Dispatchers.IO)

    /** Exchanges a stored Classic session for an account when nobody is logged in. */
    internal suspend fun exchangeClassicSessionIfNeeded() {
        // An account that is already logged in is never replaced by a Classic exchange.
        if (accountManager.isLogin()) return
        val token = accountManager.readClassicSessionForUpgrade() ?: return
        // With stopOnConnectionFailure true, timeouts, socket errors and unknown hosts throw
        // ClassicSessionConnectionException at once instead of being retried.
        val response = retryClassicUpgrade("Could not exchange the Classic session", true) {
            try {
                academyApi.exchangeClassicSession(ClassicSessionExchangeRequest(token))
            } catch (rejected: HttpException) {
                // Only the curated 401 or 409 rejection abandons the stored Classic session and
                // returns null, which ends this method. Any other HTTP error goes to the retry
                // rules.
                if (!rejected.requiresClassicSignIn()) throw rejected
                accountManager.abandonClassicSessionExchange()
                null
            }
        } ?: return
        val account = response.toAccount()
        // The Classic token is passed along with the account so the session can record the
        // exchange, and settings are configured in the callback.
        accountSession.saveClassicExchange(token, account) {
            configureAccount(response, account)
        }
    }

    /**
     * True only for a session created by a Classic exchange that has not yet finished its first
     * study sync.
     */
    internal suspend fun requiresInitialClassicSync(): Boolean =
        accountManager.isClassicExchangeSession() && !studySyncRepository.hasInitialSync()

    internal suspend fun canOpenOffline(): Boolean {
        val account = accountManager.getAccount() ?: return false
        // Offline opening needs a non-blank token, no pending server setup, onboarding finished
        // locally and a completed initial sync.
        if (account.token.isBlank() ||
            appSettingManager.appSetting.generalAppSetting.accountSetupPending ||
            !onboardingRepository.hasCompletedLocally(account) ||
            !studySyncRepository.hasInitialSync()
        ) return false
        // The account is read again and its uid compared, so the result is false if the account
        // changed or was cleared during the suspending checks above.
        return accountManager.getAccount()?.uid == account.uid
    }

    private fun RegistrationResponse.toAccount(): AccountData {
        // A blank token or a did or profile id of zero or less is rejected with
        // IllegalStateException.
        if (token.isBlank() || did <= 0L || profile.id <= 0L) {
            throw IllegalStateException("Invalid  login response")
        }
        // A null or blank username falls back to the profile's name, so a username of "  " is
        // replaced by that name.
        val profileData = profile.data
        return AccountData(
            uid = profile.id.toString(),
            email = profileData.email,
            username = profileData.username?.takeIf(String::isNotBlank) ?: profileData.name,
            phone = profileData.phone,
            token = token,
            did = did,
            avatarUrl = profileData.avatarUrl
        )
    }

    private fun configureAccount(response: RegistrationResponse, accountData: AccountData) {
        val setting = appSettingManager.appSetting
        // Only needsOnboarding can reset isPassedOnBoarding. A response that does not need
        // onboarding leaves that flag as it was.
        setting.generalAppSetting.accountSetupPending = response.setupPending
        setting.generalAppSetting.isNewUser = false
        if (response.needsOnboarding) {
            onboardingRepository.requireOnboarding(accountData.uid)
            setting.isPassedOnBoarding = false
        }
    }

    /** Waits until the server reports the pending account setup as ready. */
    suspend fun awaitAccountSetup() {
        // Classic sessions retry the whole poll up to five times. Other sessions poll once and
        // fail on the first error.
        if (accountManager.isClassicExchangeSession()) {
            retryClassicUpgrade("Could not finish Classic account setup") { pollAccountSetup() }
        } else {
            pollAccountSetup()
        }
    }

    private suspend fun pollAccountSetup() {
        accountSession.withAccount { account ->
            val setting = appSettingManager.appSetting.generalAppSetting
            // Returns at once when no setup is pending, without calling the server.
            if (!setting.accountSetupPending) return@withAccount
            // Up to 15 checks, with a 2 s wait before each check after the first, so about 28 s
            // pass before the IOException is thrown.
            repeat(15) { attempt ->
                if (attempt > 0) delay(2_000L)
                if (academyApi.getAccountSetup(account.token).ready) {
                    setting.accountSetupPending = false
                    return@withAccount
                }
            }
            throw IOException("Staging account setup is still pending")
        }
    }

}

/**
 * Maps 401 and 409 to the error code the server is expected to send. Any other status, a missing
 * body or unreadable JSON gives false. The body is read and closed by use, so it cannot be read
 * again afterwards.
 */
fun HttpException.requiresClassicSignIn(): Boolean {
    val curatedCode = when (code()) {
        401 -> "CLASSIC_SESSION_INVALID"
        409 -> "CLASSIC_ACCOUNT_UNCLEAR"
        else -> return false
    }
    val body = response()?.errorBody() ?: return false
    return runCatching {
        body.use { it.string() }
            .let(JsonParser()::parse)
            .asJsonObject
            .get("code")
            ?.asString == curatedCode
    }.getOrDefault(false)
}

/**
 * Runs the operation up to five times and returns the first success. Cancellation is rethrown and
 * never retried.
 */
private suspend fun <T> retryClassicUpgrade(
    message: String,
    stopOnConnectionFailure: Boolean = false,
    operation: suspend () -> T
): T {
    repeat(5) { attempt ->
        try { return operation() }
        catch (throwable: CancellationException) { throw throwable }
        catch (throwable: Exception) {
            val httpException = throwable as? HttpException
            val status = httpException?.code()
            // For example, a 503 on the second try yields "… (HTTP 503, attempt 2)". Errors that
            // are not HTTP show the exception's class name instead.
            val statusAwareMessage = "$message (${status?.let { "HTTP $it" } ?: throwable::class.java.simpleName}, attempt ${attempt + 1})"
            if (
                stopOnConnectionFailure &&
                (throwable is SocketTimeoutException || throwable is SocketException || throwable is UnknownHostException)
            ) throw ClassicSessionConnectionException(statusAwareMessage)
            // HttpException is not an IOException, so statuses other than 429 and 5xx fail at
            // once. Non-HTTP errors that are not IOExceptions also fail at once, because their
            // status is null. The wait is the larger of 2^(attempt+1) seconds and Retry-After:
            // attempt 0 waits 2 s, attempt 3 waits 16 s, and a Retry-After of 30 raises any of
            // these to 30 s.
            if (attempt == 4 || (throwable !is IOException && status != 429 && status !in 500..599)) {
                throw IOException(statusAwareMessage)
            }
            // Exponential backoff, or the server's Retry-After (seconds, capped at an hour) if longer
            delay(maxOf(1_000L shl (attempt + 1), (httpException?.response()?.headers()?.get("Retry-After")?.toLongOrNull() ?: 0L).coerceIn(0, 3600) * 1_000L))
        }
    }
    throw IOException(message)
}
