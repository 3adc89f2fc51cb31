/*
 * Caches the student profile of the signed-in account for up to a minute, and tracks its
 * direct-purchase eligibility and a server-imposed rate-limit cooldown. All of this state lives in
 * a SessionProfile tied to one ActiveAccount instance, so it is dropped when that instance
 * changes. Public calls go through withProfile, which holds the session mutex and checks the
 * active account before and after the work. Every network call passes through request, which
 * enforces the cooldown. fetchProfile then records eligibility and caches the response only when
 * it belongs to the caller.
 */
package com.talvelio.data.repository

import android.os.SystemClock
import com.talvelio.data.repository.AccountSession.ActiveAccount
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ProfileUpdate
import com.talvelio.data.source.remote.api.StudentProfileRequest
import com.talvelio.data.source.remote.api.StudentProfileResponse
import com.talvelio.usecase.accountManager.AccountData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

@Singleton
class StudentProfileCache constructor(
    private val service: AcademyApi,
    private val accounts: AccountSession,
    private val elapsedMillis: () -> Long,
    private val wallClockMillis: () -> Long
) {
    /**
     * Supplies the real clocks. The elapsed clock drives freshness and cooldown timing, while
     * wall-clock time is only used to turn a Retry-After date into a delay.
     */
    @Inject
    constructor(
        service: AcademyApi,
        accounts: AccountSession
    ) : this(
        service = service,
        accounts = accounts,
        elapsedMillis = SystemClock::elapsedRealtime,
        wallClockMillis = System::currentTimeMillis
    )

    private data class CachedProfile(val response: StudentProfileResponse, val loadedAt: Long)
    private data class Cooldown(val startedAt: Long, val duration: Long)
    private data class Eligibility(val allowed: Boolean, val checkedAt: Long)

    /**
     * Fields are changed while the lock is held. eligibility is also read without the lock by
     * confirmedDirectPurchaseEligibility, which is why it is volatile.
     */
    private class SessionProfile(val account: ActiveAccount) {
        val lock = Mutex()
        var cached: CachedProfile? = null
        @Volatile
        var eligibility: Eligibility? = null
        var cooldown: Cooldown? = null
        // Network identifier of the last post-sync re-check, so the same network triggers only one
        // fetch.
        var lastCheckedNetwork: Long? = null
    }

    @Volatile
    private var current: SessionProfile? = null

    /**
     * With refresh the cache is bypassed. Otherwise a response loaded less than 60 seconds ago is
     * reused.
     */
    internal suspend fun read(account: AccountData, refresh: Boolean = false): StudentProfileResponse =
        withProfile(account) { session ->
            if (refresh) {
                fetchProfile(session, account)
            } else {
                recentProfile(session) ?: fetchProfile(session, account)
            }
        }

    /**
     * A cached allowed result is always returned. A cached denial is returned unless
     * requireRecentDenial is set and it is 60 seconds old or more. For example, a denial checked
     * at t=0 and queried at t=70s forces a network fetch that skips the cached profile.
     */
    internal suspend fun directPurchaseEligibility(
        account: AccountData,
        requireRecentDenial: Boolean = false
    ): Boolean? = withProfile(account) { session ->
        session.eligibility?.let { cached ->
            val recent = elapsedMillis() - cached.checkedAt < FRESHNESS_MS
            if (cached.allowed || !requireRecentDenial || recent) return@withProfile cached.allowed
        }
        val response = (if (requireRecentDenial) null else recentProfile(session))
            ?: fetchProfile(session, account)
        eligibilityFor(response, account)
    }

    /**
     * Never fetches or locks. It gives null when the account is not the active one, no session
     * exists for it, or eligibility is unknown.
     */
    internal fun confirmedDirectPurchaseEligibility(account: AccountData): Boolean? {
        val active = accounts.activeAccount.value?.takeIf { it.matches(account) } ?: return null
        val session = current?.takeIf { it.account === active } ?: return null
        return session.eligibility?.allowed
    }

    // Re-checks a missing or denied eligibility at most once per network, unless rate-limited.
    internal suspend fun refreshEligibilityAfterSync(
        account: AccountData,
        active: ActiveAccount,
        network: Long
    ) {
        val session = stateFor(account, active) ?: return
        session.lock.withLock {
            // Checked again under the lock because the active account may have changed while
            // waiting for it.
            if (
                accounts.activeAccount.value !== active ||
                session.eligibility?.allowed == true ||
                session.lastCheckedNetwork == network ||
                isCoolingDown(session)
            ) return
            // Set before fetching, so a failed fetch still counts as this network's one attempt.
            session.lastCheckedNetwork = network
            fetchProfile(session, account)
        }
    }

    internal suspend fun update(account: AccountData, update: ProfileUpdate): StudentProfileResponse =
        withProfile(account) { session ->
            request(session, account, StudentProfileRequest(update = update))
                .also { response ->
                    rememberEligibility(session, account, response)
                    // The response to an update is not cached, so the next read refetches.
                    session.cached = null
                }
        }

    internal suspend fun invalidate(account: AccountData) {
        withProfile(account) { session -> session.cached = null }
    }

    /**
     * The check after the block throws even though the block's side effects, such as cache writes,
     * have already happened.
     */
    private suspend fun <T> withProfile(account: AccountData, block: suspend (SessionProfile) -> T): T {
        val session = stateFor(account)
            ?: throw IllegalStateException("Sign in to continue")
        return session.lock.withLock {
            val currentAccount = accounts.activeAccount.value
            if (currentAccount !== session.account) {
                throw IllegalStateException("Sign in to continue")
            }
            block(session).also {
                if (accounts.activeAccount.value !== session.account) {
                    throw IllegalStateException("Sign in to continue")
                }
            }
        }
    }

    /**
     * Synchronized so concurrent callers share one SessionProfile. A different ActiveAccount
     * instance gets a fresh session, discarding the old cache, eligibility and cooldown.
     */
    @Synchronized
    private fun stateFor(account: AccountData, expected: ActiveAccount? = null): SessionProfile? {
        val active = accounts.activeAccount.value
            ?.takeIf { expected == null || it === expected }
            ?.takeIf { it.matches(account) }
            ?: return null
        val session = current?.takeIf { it.account === active } ?: SessionProfile(active)
        return session.also { current = it }
    }

    private fun recentProfile(session: SessionProfile): StudentProfileResponse? =
        session.cached
            ?.takeIf { elapsedMillis() - it.loadedAt < FRESHNESS_MS }
            ?.response

    private suspend fun fetchProfile(
        session: SessionProfile,
        account: AccountData
    ): StudentProfileResponse = request(session, account, StudentProfileRequest()).also { response ->
        rememberEligibility(session, account, response)
        // Only a profile whose id matches the account uid is cached. Any other response clears the
        // cache.
        val ownProfile = response.profile?.id?.toString() == account.uid
        session.cached = if (ownProfile) CachedProfile(response, elapsedMillis()) else null
    }

    private fun rememberEligibility(
        session: SessionProfile,
        account: AccountData,
        response: StudentProfileResponse
    ) {
        // An undeterminable result leaves the previous eligibility in place.
        eligibilityFor(response, account)?.let {
            session.eligibility = Eligibility(it, elapsedMillis())
        }
    }

    private fun eligibilityFor(response: StudentProfileResponse, account: AccountData): Boolean? {
        val profile = response.profile ?: return null
        if (profile.id.toString() != account.uid) return null
        return profile.data?.isDirectPurchaseSafe
    }

    private fun isCoolingDown(session: SessionProfile): Boolean {
        val cooldown = session.cooldown ?: return false
        return elapsedMillis() - cooldown
            .startedAt < cooldown.duration
    }

    private suspend fun request(
        session: SessionProfile,
        account: AccountData,
        request: StudentProfileRequest
    ): StudentProfileResponse {
        // Once the cooldown has elapsed it is cleared before the new attempt.
        if (isCoolingDown(session)) throw ProfileCooldownException()
        session.cooldown = null
        return try {
            service.profile(token = account.token, request = request)
        } catch (error: HttpException) {
            // Rate limited: hold further requests back for the server-given delay.
            if (error.code() == 429) {
                session.cooldown =
                    Cooldown(
                        elapsedMillis(),
                        retryDelayMillis(error.response()?.headers()?.get("Retry-After"))
                    )
            }
            throw error
        }
    }

    // Retry-After is either delta-seconds or an HTTP date; falls back to one minute.
    private fun retryDelayMillis(value: String?): Long {
        // A non-negative integer is read as seconds, capped to avoid overflow; "120" becomes
        // 120000 ms. A negative number fails the check and then fails date parsing, giving the
        // 60000 default.
        value?.trim()?.let { text ->
            text.toLongOrNull()?.takeIf { it >= 0 }?.let { seconds ->
                return seconds.coerceAtMost(Long.MAX_VALUE / 1000) * 1000
            }
            return try {
                val format = SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss zzz",
                    Locale.US
                )
                // The delay runs until the given date and is clamped at zero if that date is
                // already past.
                format.parse(text)?.let { retryAt ->
                    (retryAt.time - wallClockMillis()).coerceAtLeast(0)
                } ?: 60_000L
            } catch (_: ParseException) {
                60_000L
            }
        }
        return 60_000L
    }

    private companion object {
        const val FRESHNESS_MS = 60_000L
    }
}
