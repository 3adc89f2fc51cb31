/*
 * Decides whether the signed-in account has paid access by combining a backend direct-purchase
 * eligibility answer from the profile cache with Play Billing ownership. It remembers an owner
 * keyed by uid and token. Every path that changes that owner runs under one mutex. After each
 * suspending step the code rechecks the signed-in account and drops results that belong to an
 * account which has since changed. checkout and refresh query ownership, purchase runs the billing
 * flow, and hasAccess reads the remembered owner without taking the lock.
 */
package com.talvelio.data.repository

import android.app.Activity
import android.content.Context

import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the Play flavor's monetization decisions on the current signed-in account, combining
 * backend eligibility with Play Billing ownership.
 */
@Singleton
internal class LocalPlayAccess internal constructor(
    private val profiles: StudentProfileCache,
    private val accounts: AccountManager,
    private val billing: PlayBilling,
    private val isPlayFlavor: Boolean,
) {
    /**
     * Builds billing from the application context and passes isPlayFlavor as false, so instances
     * created by injection take the early returns in checkout, purchase, refresh and
     * onProfileLoaded.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        profiles: StudentProfileCache,
        accounts: AccountManager,
    ) : this(
        profiles = profiles,
        accounts = accounts,
        billing = createPlayBilling(context),
        isPlayFlavor = false,
    )

    /**
     * Serializes eligibility checks and updates to the owner across suspension points.
     */
    private val lock = Mutex()
    /**
     * Volatile because hasAccess reads this field without holding the lock.
     */
    @Volatile private var owner: Owner? = null

    /**
     * True only when the remembered owner has the same uid and token, the cached eligibility is
     * exactly false (null counts as no), and that account is still signed in.
     */
    internal fun hasAccess(account: AccountData): Boolean =
        owner?.matches(account) == true &&
            profiles.confirmedDirectPurchaseEligibility(account) == false &&
            accountStillMatches(account)

    internal suspend fun checkout(): Checkout? {
        if (!isPlayFlavor) return null
        return lock.withLock {
            val account = signedInAccount() ?: throw PurchaseUnavailable()
            // false means the account must buy through Play, so ownership is checked. true yields
            // no checkout. null, meaning unknown or the account changed, yields an empty Checkout.
            when (checkEligibility(account)) {
                false -> {
                    // Any other outcome, including null from a switched account, offers the
                    // product, but only when billing is configured.
                    when (refreshOwnership(account)) {
                        PlayPurchaseOutcome.Owned -> Checkout(owned = true)
                        PlayPurchaseOutcome.Pending -> Checkout(pending = true)
                        else -> Checkout(offer = if (billing.configured) billing.offer() else null)
                    }
                }
                true -> null
                null -> Checkout()
            }
        }
    }

    internal suspend fun purchase(activity: Activity): PlayPurchaseOutcome {
        if (!isPlayFlavor || !billing.configured) return PlayPurchaseOutcome.Unavailable
        val account = signedInAccount() ?: return PlayPurchaseOutcome.Unavailable
        // Requires fresh eligibility before launching billing. The lock is released before
        // billing.purchase, so the purchase UI does not hold the mutex.
        if (lock.withLock { checkEligibility(account, requireFresh = true) } != false ||
            !accountStillMatches(account)
        ) {
            return PlayPurchaseOutcome.Unavailable
        }

        val outcome = billing.purchase(activity, account.uid)
        // If the account changed during the flow, the result is discarded even though the purchase
        // went through.
        if (!accountStillMatches(account)) return PlayPurchaseOutcome.Unavailable
        return when (outcome) {
            PlayPurchaseOutcome.Owned -> lock.withLock {
                // A failed server check still reports the purchase as confirmed.
                val serverStatus =
                    try {
                        checkEligibility(account, requireFresh = true)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                when {
                    !accountStillMatches(account) -> PlayPurchaseOutcome.Unavailable
                    // Returns Owned only when the server confirms false and the owner was stored.
                    // Otherwise the purchase is reported as Confirmed without granting access.
                    serverStatus == false && rememberOwner(account) -> PlayPurchaseOutcome.Owned
                    else -> PlayPurchaseOutcome.Confirmed
                }
            }
            else -> outcome
        }
    }

    internal suspend fun refresh() {
        if (!isPlayFlavor || !billing.configured) return
        lock.withLock {
            try {
                // With no signed-in account, any remembered owner is cleared.
                val account = signedInAccount() ?: run {
                    owner = null
                    return@withLock
                }
                if (checkEligibility(account) == false) {
                    refreshOwnership(account)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Keep the remembered owner only while access still holds.
                val account = signedInAccount()
                if (account == null || !hasAccess(account)) owner = null
            }
        }
    }

    internal suspend fun onProfileLoaded(account: AccountData, directPurchaseSafe: Boolean?) {
        if (!isPlayFlavor) return
        // false leaves the owner as it is. true or null drops the owner for this account.
        if (directPurchaseSafe == false) return
        lock.withLock {
            if (owner?.matches(account) == true) owner = null
        }
    }

    private suspend fun checkEligibility(
        account: AccountData,
        requireFresh: Boolean = false,
    ): Boolean? {
        val eligible = profiles.directPurchaseEligibility(account, requireFresh)
        val checked = if (accountStillMatches(account)) eligible else null
        // Any result other than a confirmed false clears the owner, so hasAccess becomes false.
        if (checked != false) owner = null
        return checked
    }

    private suspend fun refreshOwnership(account: AccountData): PlayPurchaseOutcome? {
        val outcome = if (billing.configured) billing.inventory(account.uid) else null
        // For example, Owned plus a successful rememberOwner keeps the owner. Pending clears it
        // and returns Pending, or returns null if the account has switched.
        if (outcome != PlayPurchaseOutcome.Owned || !rememberOwner(account)) {
            owner = null
            if (!accountStillMatches(account)) return null
        }
        return outcome
    }

    private fun rememberOwner(account: AccountData): Boolean {
        // The owner is stored only while the cached eligibility is exactly false and the account
        // is unchanged.
        if (profiles.confirmedDirectPurchaseEligibility(account) != false ||
            !accountStillMatches(account)
        ) {
            return false
        }
        owner = Owner(account.uid, account.token)
        return true
    }

    /**
     * An account with a blank token is treated as signed out.
     */
    private fun signedInAccount(): AccountData? = accounts.getAccount()?.takeIf {
        it.token.isNotBlank()
    }

    private fun accountStillMatches(account: AccountData): Boolean {
        val current = signedInAccount() ?: return false
        return current.uid == account.uid && current.token == account.token
    }

    /**
     * All defaults, with no offer, not owned and not pending, mean that eligibility was unknown.
     */
    data class Checkout(
        val offer: PlayOffer? = null,
        val owned: Boolean = false,
        val pending: Boolean = false,
    )

    /**
     * Matching on the token as well as the uid means a new sign-in with a different token makes
     * the remembered owner invalid.
     */
    private data class Owner(val uid: String, val token: String) {
        fun matches(account: AccountData): Boolean =
            uid == account.uid && token == account.token
    }
}
