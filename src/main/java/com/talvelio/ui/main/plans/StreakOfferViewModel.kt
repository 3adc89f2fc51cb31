package com.talvelio.ui.main.plans

import dagger.hilt.android.lifecycle.HiltViewModel
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.AccountSession
import com.talvelio.data.repository.PlansCatalog
import com.talvelio.data.repository.PurchaseRepository
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Holds a single short-lived prefetch of the streak plans catalog, valid only for the account
 * and locale it was started with.
 */
@HiltViewModel
class StreakOfferViewModel @Inject constructor(
    private val session: AccountSession,
    private val repository: PurchaseRepository,
) : ViewModel() {

    private data class Prefetch(
        val account: AccountSession.ActiveAccount,
        val locale: Locale,
        val startedAt: Long,
        val catalog: Deferred<PlansCatalog?>,
    ) {
        /**
         * Compares the account by reference, so an equal but different instance counts as another
         * account. Freshness runs from the start of the request: one started at 10_000 ms is
         * current until 70_000 ms.
         */
        fun isCurrent(active: AccountSession.ActiveAccount?, currentLocale: Locale): Boolean =
            account === active &&
                locale == currentLocale &&
                SystemClock.elapsedRealtime() - startedAt < CACHE_FRESHNESS_MS
    }

    private var prefetch: Prefetch? = null

    /** Starts loading the streak plans unless a fresh prefetch for the same account and locale exists. */
    fun prefetch() {
        val active = session.activeAccount.value ?: return
        val locale = Locale.getDefault()
        val existing = prefetch
        if (existing != null && existing.isCurrent(active, locale)) return
        existing?.catalog?.cancel()

        val startedAt = SystemClock.elapsedRealtime()
        val catalog = viewModelScope.async {
            try {
                repository.prefetchStreakPlans(active, locale)
            } catch (e: CancellationException) {
                // Rethrown so that cancel() ends the job as cancelled instead of turning the
                // cancellation into a null catalog.
                throw e
            } catch (_: Exception) {
                // Any other failure becomes null, the same as having no prefetched catalog.
                null
            }
        }
        prefetch = Prefetch(active, locale, startedAt, catalog)
    }

    /**
     * Returned at most once and only while the prefetch still matches the active account and
     * locale, both before and after waiting for it.
     */
    suspend fun takePrefetchedCatalog(): PlansCatalog? {
        val current = prefetch ?: return null
        // Cleared before suspending so that a second caller gets null.
        prefetch = null
        return try {
            val active = session.activeAccount.value
            val locale = Locale.getDefault()
            if (!current.isCurrent(active, locale)) {
                null
            } else {
                current.catalog.await()?.takeIf {
                    // Checked again because the account or locale can change while waiting.
                    current.isCurrent(session.activeAccount.value, Locale.getDefault()) &&
                        !it.hasExpiredOffer()
                }
            }
        } finally {
            // The prefetch is consumed either way; stop any work still running.
            current.catalog.cancel()
        }
    }

    private companion object {
        const val CACHE_FRESHNESS_MS = 60_000L
    }
}
