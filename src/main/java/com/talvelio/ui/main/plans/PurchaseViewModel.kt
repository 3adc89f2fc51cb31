/*
 * Holds the plan catalog and the checkout flow for the purchase screen and reports analytics as
 * the user moves through paywall and checkout. Catalog loads run in a single cancellable job,
 * while every checkout action goes through runCheckout, which serializes actions with a mutex,
 * reads the current state under the lock and turns repository results into CheckoutState through
 * showResult. The browser attempt id is kept in SavedStateHandle so that a payment return can be
 * matched after the process is recreated. One-shot events tell the UI to open a browser or store
 * page, or that a status check or price failed.
 */
package com.talvelio.ui.main.plans

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.models.Paywall
import com.talvelio.data.models.PaywallTerm
import com.talvelio.data.models.PaywallTier
import com.talvelio.data.repository.CheckoutAttemptState
import com.talvelio.data.repository.LocalPlayAccess
import com.talvelio.data.repository.PlansCatalog
import com.talvelio.data.repository.PurchasePriceChanged
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.repository.PurchaseResult
import com.talvelio.data.repository.PurchaseUnavailable
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.responses.Variation
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Null, the state before any value, counts as not choosable.
 */
fun CheckoutState?.canChoosePaywallPlan(): Boolean =
    this == CheckoutState.Idle ||
        this == CheckoutState.Canceled ||
        this == CheckoutState.Failed ||
        this == CheckoutState.Unavailable

@HiltViewModel
class PurchaseViewModel @Inject internal constructor(
    internal val repository: PurchaseRepository,
    private val analytics: LearningAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val localPlayAccess: LocalPlayAccess? = null,
) : ViewModel() {

    /**
     * Starts in Loading so the screen shows progress before the first loadCatalog call.
     */
    private val _catalog = MutableLiveData<CatalogState>(CatalogState.Loading)
    val catalog: LiveData<CatalogState> = _catalog

    internal val _checkout = MutableLiveData<CheckoutState>(CheckoutState.Idle)
    val checkout: LiveData<CheckoutState> = _checkout

    /**
     * SingleLiveEvent delivers each browser launch once, so a configuration change does not reopen
     * the page.
     */
    private val _browser = SingleLiveEvent<PurchaseResult.OpenBrowser>()
    val browser: LiveData<PurchaseResult.OpenBrowser> = _browser

    private val _market = SingleLiveEvent<PurchaseResult.OpenMarket>()
    val market: LiveData<PurchaseResult.OpenMarket> = _market

    private val _statusCheckFailed = SingleLiveEvent<Unit>()
    val statusCheckFailed: LiveData<Unit> = _statusCheckFailed

    private var catalogJob: Job? = null
    private val checkoutMutex = Mutex()
    /**
     * Restored from saved state so a return for an attempt started before process death still
     * matches the tracked attempt.
     */
    internal val attemptState = CheckoutAttemptState(savedStateHandle.get<String>(BROWSER_ATTEMPT))

    /**
     * These flags make offer and checkout events fire once per ViewModel, and the counters feed
     * later dismissal and selection events.
     */
    private var hasTrackedOffer = false
    private var hasTrackedCheckout = false
    private var hasSubmittedCheckout = false
    private var paywallTermChanges = 0
    private var paywallOptionSwitches = 0

    internal val _paywallPriceChanged = SingleLiveEvent<Unit>()
    val paywallPriceChanged: LiveData<Unit> = _paywallPriceChanged

    fun offerShown(paywall: Paywall?, productTitle: String?) {
        // Set only after a tier or product title exists, so a call with neither can be retried
        // later.
        if (hasTrackedOffer) return
        // Falls back to the first tier or term when the default id matches none.
        val tier = paywall?.tiers?.firstOrNull { it.id == paywall.defaultTierId }
            ?: paywall?.tiers?.firstOrNull()
        val term = tier?.terms?.firstOrNull { it.id == tier.defaultTermId }
            ?: tier?.terms?.firstOrNull()
        if (tier == null && productTitle == null) return
        hasTrackedOffer = true
        val parameters = buildMap {
            put("context", "shop")
            (term?.checkoutVariation?.subscriptionTitle?.takeIf(String::isNotBlank) ?: productTitle)
                ?.let { put("product", it) }
            put("showcase_ux_variant", term?.checkoutVariation?.purchaseFlowVariant ?: "OLD")
            put("pricing_variant", if (paywall == null) "MONTHLY" else "SUM")
            tier?.let { putPaywallOffer(it) }
        }
        analytics.track("subscription_offer_shown", parameters)
    }

    fun paywallTierSelected(previousTier: PaywallTier, nextTier: PaywallTier) {
        // Only counts switches; the total is reported later by paywallDismissed.
        paywallOptionSwitches += 1
        analytics.track("subscription_product_switched", buildMap {
            put("from_ux", previousTier.id)
            put("to_ux", nextTier.id)
            nextTier.terms?.firstOrNull()?.checkoutVariation?.subscriptionTitle
                ?.takeIf(String::isNotBlank)
                ?.let { put("product", it) }
        })
    }

    fun paywallTermChanged() {
        paywallTermChanges += 1
    }

    internal fun trackPaywallVariationSelected(tier: PaywallTier, term: PaywallTerm) {
        val variation = term.checkoutVariation
        analytics.track("subscription_variation_selected", buildMap {
            putAll(checkoutProperties(variation))
            put("is_featured", !variation.isLifetime && variation.default)
            put("paywall_option", tier.id)
            put("term", term.id)
            put("is_default_term", term.id == tier.defaultTermId)
            put("term_changes", paywallTermChanges)
        })
    }

    fun paywallDismissed(tier: PaywallTier, term: PaywallTerm?) {
        // A dismissal is reported only after the offer was reported as shown.
        if (!hasTrackedOffer) return
        analytics.track("subscription_offer_dismissed", buildMap {
            put("context", "shop")
            term?.checkoutVariation?.subscriptionTitle?.takeIf(String::isNotBlank)?.let { put("product", it) }
            put("paywall_option", tier.id)
            term?.let { put("term", it.id) }
            put("term_changes", paywallTermChanges)
            put("option_switches", paywallOptionSwitches)
            put("offer_active", tier.offer?.run { endsAtMillis > System.currentTimeMillis() == true } == true)
        })
    }

    fun checkoutShown(variation: Variation, quote: CheckOutResponse, amount: Int? = null) {
        // Reset by checkoutDismissed, so reopening the checkout after a dismissal is tracked
        // again.
        if (hasTrackedCheckout) return
        hasTrackedCheckout = true
        analytics.track(
            "checkout_opened",
            checkoutProperties(variation, amount) + mapOf("context" to "shop", "has_discount" to quote.hasPriceAdjustment),
        )
    }

    fun checkoutDismissed(variation: Variation, amount: Int? = null) {
        // After a submit no abandonment is logged, and the flag stays set, so checkoutShown is
        // then suppressed too.
        if (hasTrackedCheckout && !hasSubmittedCheckout) {
            hasTrackedCheckout = false
            analytics.track("checkout_abandoned", checkoutProperties(variation, amount))
        }
    }

    private fun checkoutProperties(variation: Variation, amount: Int? = null): Map<String, Any?> = buildMap {
        variation.subscriptionTitle?.takeIf(String::isNotBlank)?.let { put("product", it) }
        (amount ?: variation.subscriptionDuration?.takeIf { it in 1..Int.MAX_VALUE }?.toInt())?.let {
            put("amount", it)
        }
        if (variation.isLifetime) put("is_lifetime", true)
    }

    private fun MutableMap<String, Any?>.putPaywallOffer(tier: PaywallTier) {
        // Time left on the offer, kept only if positive. An offer ending 90,500 ms from now gives
        // offer_active true and offer_seconds_left 90; an expired offer gives only offer_active
        // false.
        val millis = tier.offer?.run { endsAtMillis - System.currentTimeMillis() }?.takeIf { it > 0 }
        put("offer_active", millis != null)
        if (millis != null) {
            tier.offer?.discountPercent?.let { put("discount_percent", it) }
            put("offer_seconds_left", millis / 1000)
        }
    }

    fun loadCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean = false,
        includePaywall: Boolean = false,
        aiOfferAccountId: String? = null,
        refresh: Boolean = false,
        takePrefetchedCatalog: (suspend () -> PlansCatalog?)? = null,
    ) {
        // A Play purchase in progress must not be replaced by a reload.
        if ((_catalog.value as? CatalogState.Play)?.working == true) return
        val active = catalogJob
        // A refresh cancels the running load and starts over; any other call while a load runs is
        // dropped.
        if (active?.isActive == true) if (refresh) active.cancel() else return
        // When an Available catalog is already shown, it stays visible during a reload instead of
        // flashing Loading.
        val initializing = _catalog.value !is CatalogState.Available
        if (initializing) _catalog.value = CatalogState.Loading
        catalogJob = viewModelScope.launch {
            try {
                _catalog.value = fetchCatalog(
                    courseItemId,
                    requireCourseItem,
                    includePaywall,
                    aiOfferAccountId,
                    refresh,
                    takePrefetchedCatalog.takeIf { initializing && !refresh },
                )
            } catch (error: CancellationException) {
                // Rethrown so a cancelled load, for example one replaced by a refresh, does not
                // show Failed.
                throw error
            } catch (_: Exception) {
                // This also catches requireNotNull in fetchCatalog, so an AI offer without a
                // course item ends as Failed.
                _catalog.value = CatalogState.Failed
            }
        }
    }

    private suspend fun fetchCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean,
        includePaywall: Boolean,
        aiOfferAccountId: String?,
        refreshAiOffer: Boolean,
        takePrefetchedCatalog: (suspend () -> PlansCatalog?)?,
    ): CatalogState {
        // A local Play checkout takes precedence over the AI offer and the remote catalog.
        localPlayAccess?.checkout()?.let { return it.toCatalogState() }
        return if (aiOfferAccountId != null) {
            CatalogState.Available(repository.loadMediacastAiOffer(aiOfferAccountId, requireNotNull(courseItemId), refreshAiOffer))
        } else {
            takePrefetchedCatalog?.invoke()?.let { return CatalogState.Available(it) }
            CatalogState.Available(
                repository.loadPlansCatalog(
                    courseItemId,
                    requireCourseItem,
                    includePaywall,
                ),
            )
        }
    }

    fun purchasePlay(activity: Activity) {
        val access = localPlayAccess ?: return
        val current = _checkout.value as? CheckoutState.Play
        // A Play state shown in the checkout is used first; otherwise the catalog must hold one,
        // or nothing happens.
        val checkoutState = current?.checkout ?: (_catalog.value as? CatalogState.Play ?: return)

        // The Play offer lives either in the checkout state or in the catalog state.
        fun show(state: CatalogState.Play) {
            if (current != null) {
                _checkout.value = CheckoutState.Play(state)
            } else {
                _catalog.value = state
            }
        }

        // Guarantees the saved state has working false, so restoring it in finally clears the
        // progress flag.
        if (checkoutState.offer == null || checkoutState.owned || checkoutState.working || checkoutState.pending) return
        show(checkoutState.copy(working = true))
        viewModelScope.launch {
            try {
                access.purchase(activity)
            } finally {
                // Restores the pre-purchase state whether the purchase returns or throws.
                show(checkoutState)
            }
        }
    }

    fun checkPayment(
        selection: CheckoutSelection? = null,
        requested: Boolean = false,
        showProgress: Boolean = false,
    ) {
        runCheckout(selection) { state ->
            if ((state as? CheckoutState.Play)?.checkout?.working == true) {
                _checkout.value = state
                return@runCheckout
            }
            if (showProgress && state == CheckoutState.Idle) _checkout.value = CheckoutState.Working
            val result = repository.refreshPurchase(attemptState, requested)
            // When a silent check finds nothing new, the screen keeps its settled state, since
            // runCheckout may already have switched it to Working.
            if (result == PurchaseResult.None && !requested && (
                    state is CheckoutState.Active ||
                    state == CheckoutState.Canceled ||
                    state is CheckoutState.Quote ||
                    state == CheckoutState.Unavailable
                )
            ) {
                _checkout.value = state
            } else {
                showResult(result, selection)
            }
        }
    }

    fun completePayment(selection: CheckoutSelection) {
        runCheckout(selection, awaitQuote = true) {
            // Set before the call so a failed submit still keeps checkoutDismissed from logging an
            // abandonment.
            hasSubmittedCheckout = true
            try {
                showResult(repository.startPurchase(
                    selection.itemId,
                    selection.variationId,
                    selection.isLifetime,
                    selection.purchaseFlowVariant,
                    selection.amount,
                    attemptState,
                ), selection)
            } catch (_: PurchasePriceChanged) {
                // On a price change the quote is reloaded and shown with its second flag set to
                // true, rather than starting the purchase.
                val quote = repository.loadCheckoutQuote(
                    selection.itemId,
                    selection.variationId,
                    selection.isLifetime,
                    amount = selection.amount,
                )
                _checkout.value = CheckoutState.Quote(quote, true)
            } catch (_: PurchaseUnavailable) {
                _checkout.value = CheckoutState.Unavailable
            }
        }
    }

    fun startPaywallCheckout(term: PaywallTerm, tier: PaywallTier? = null) {
        // Checked here to skip the launch, and again under the lock via awaitPaywallChoice,
        // because the state can change before runCheckout's lock is taken.
        if (!_checkout.value.canChoosePaywallPlan()) return
        val selection = CheckoutSelection.from(term.checkoutVariation)
        // A term whose variation cannot form a selection fails at once without contacting the
        // repository.
        if (selection == null) {
            _checkout.value = CheckoutState.Failed
            return
        }
        // The paywall has no bill, so its checkout loads the quote for the term's total before it starts.
        runCheckout(selection, awaitPaywallChoice = true) { startPaywallCheckout(tier, selection, term) }
    }

    fun handleReturn(attemptId: String, canceled: Boolean, selection: CheckoutSelection? = null) {
        runCheckout(selection, paymentReturn = PaymentReturn(attemptId, canceled)) { state ->
            val result = repository.recordPaymentReturn(attemptId, canceled, attemptState)
            // A return that yields nothing new leaves an existing state as it is; with no state
            // yet it goes through showResult.
            if (result == PurchaseResult.None && state != null) {
                _checkout.value = state
            } else {
                showResult(result, selection)
            }
        }
    }

    fun cancelAttempt(attemptId: String, selection: CheckoutSelection? = null) {
        runCheckout(selection) {
            showResult(
                repository.abandonPurchase(attemptId, attemptState),
                selection,
            )
        }
    }

    fun browserUnavailable(attemptId: String, selection: CheckoutSelection? = null) {
        runCheckout(selection) {
            showResult(
                repository.recordBrowserUnavailable(attemptId, attemptState),
                selection,
            )
        }
    }

    fun verifyMarketPurchase(attemptId: String, sku: String, token: String, selection: CheckoutSelection? = null) {
        runCheckout(selection) {
            showResult(
                repository.verifyCheckoutReceipt(attemptId, sku, token, attemptState),
                selection,
            )
        }
    }

    fun cancelMarketCheckout(attemptId: String, selection: CheckoutSelection? = null) {
        runCheckout(selection) {
            // The attempt is first marked as lacking a browser; if it is still pending and can be
            // abandoned, it is then abandoned.
            var result = repository.recordBrowserUnavailable(attemptId, attemptState)
            if (result is PurchaseResult.Pending && result.canAbandon) {
                result = repository.abandonPurchase(attemptId, attemptState)
            }
            showResult(result, selection)
        }
    }

    /**
     * Every checkout action runs through here, one at a time under checkoutMutex, so state reads
     * and writes from different actions never interleave.
     */
    private fun runCheckout(
        selection: CheckoutSelection?,
        awaitQuote: Boolean = false,
        awaitPaywallChoice: Boolean = false,
        paymentReturn: PaymentReturn? = null,
        action: suspend (CheckoutState?) -> Unit,
    ) {
        viewModelScope.launch {
            checkoutMutex.withLock {
                val state = _checkout.value
                // awaitQuote runs only from a Quote state and awaitPaywallChoice only from a
                // choosable state; otherwise the action is silently dropped.
                if (
                    awaitQuote && state !is CheckoutState.Quote ||
                    awaitPaywallChoice && !state.canChoosePaywallPlan()
                ) return@launch
                // A return for an attempt other than the tracked one is only recorded; the action is skipped.
                val active = paymentReturn?.takeIf { it.attempt != attemptState.browserAttemptId }
                    ?.takeIf { attemptState.browserAttemptId != null || selection != null || state != CheckoutState.Idle }
                // Shows progress only when the action runs and either a selection is given or an
                // attempt is pending.
                if (active == null && (selection != null || state is CheckoutState.Pending)) _checkout.value = CheckoutState.Working
                try {
                    // A foreign return is recorded against a fresh CheckoutAttemptState so it
                    // cannot change the tracked attempt.
                    if (active == null) action(state) else repository.recordPaymentReturn(active.attempt, active.canceled, CheckoutAttemptState())
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    if (active == null) {
                        // A failed check on a pending attempt keeps it pending and raises a
                        // one-shot event; any other failure shows Failed. Failures while recording
                        // a foreign return change nothing.
                        if (state is CheckoutState.Pending) {
                            _checkout.value = state
                            _statusCheckFailed.value = Unit
                        } else {
                            _checkout.value = CheckoutState.Failed
                        }
                    }
                } finally {
                    // Persists the tracked attempt after every action, including failed ones, so
                    // it survives process recreation.
                    savedStateHandle[BROWSER_ATTEMPT] = attemptState.browserAttemptId
                }
            }
        }
    }

    internal suspend fun showResult(result: PurchaseResult, selection: CheckoutSelection?) {
        _checkout.value = when (result) {
            // With no selection there is nothing to quote, so the checkout returns to Idle.
            PurchaseResult.None -> if (selection == null) {
                CheckoutState.Idle
            } else {
                val checkout = localPlayAccess?.checkout()
                // With local Play access, a selection carrying an amount shows a Play state
                // without an offer; otherwise the local checkout is shown, and only without Play
                // access is a quote loaded.
                if (checkout != null && selection.amount != null) {
                    CheckoutState.Play(CatalogState.Play(null))
                } else if (checkout != null) {
                    CheckoutState.Play(checkout.toCatalogState())
                } else {
                    CheckoutState.Quote(repository.loadCheckoutQuote(
                        selection.itemId,
                        selection.variationId,
                        selection.isLifetime,
                        amount = selection.amount,
                    ))
                }
            }
            is PurchaseResult.OpenBrowser -> {
                // Saved before the browser event so the attempt id is already stored if the
                // process dies while the browser is open.
                savedStateHandle[BROWSER_ATTEMPT] = attemptState.browserAttemptId
                _browser.value = result
                // New browser and store attempts start as not abandonable.
                CheckoutState.Pending(result.attemptId, false)
            }
            is PurchaseResult.OpenMarket -> {
                _market.value = result
                CheckoutState.Pending(result.attemptId, false, result)
            }
            is PurchaseResult.Pending -> CheckoutState.Pending(result.attemptId, result.canAbandon, result.market)
            is PurchaseResult.Verified -> CheckoutState.Active(result.itemId, result.amount)
            PurchaseResult.Canceled -> CheckoutState.Canceled
        }
    }

    /**
     * Maps the local checkout into the Play catalog state, leaving working and confirmed at their
     * defaults.
     */
    private fun LocalPlayAccess.Checkout.toCatalogState(): CatalogState.Play =
        CatalogState.Play(offer = offer, owned = owned, pending = pending)

    private companion object {
        const val BROWSER_ATTEMPT = "browser_checkout_attempt_id"
    }
}
