/*
 * Fronts purchase and checkout operations for UI callers. Most suspend methods forward unchanged
 * to CheckoutRepository, which handles catalogs, quotes and checkout attempts. The Flow methods
 * serve the older plans screen: the catalog and quote flows reuse those same paths, while order,
 * purchase and licence calls go straight to the Retrofit service on the IO dispatcher. Licences
 * from the purchase and licence responses are saved through LicensesManager before anything is
 * emitted. Attempt methods pass a CheckoutAttemptState through and return a PurchaseResult.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.endpoints.RetrofitService
import com.talvelio.data.source.remote.requests.CheckOutRequest
import com.talvelio.data.source.remote.requests.OrderRequest
import com.talvelio.data.source.remote.requests.PutPurchaseRequest
import com.talvelio.data.source.remote.requests.SubscriptionsRequest
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.OrderResponse
import com.talvelio.data.source.remote.responses.PutPurchaseResponse
import com.talvelio.data.source.remote.responses.SubscriptionResponse
import com.talvelio.usecase.licensesManager.LicensesManager

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class PurchaseRepository @Inject constructor(
    private val checkoutRepository: CheckoutRepository,
    private val retrofitService: RetrofitService,
    private val licensesManager: LicensesManager,
) {
    suspend fun purchaseCatalog(
        courseItemId: Long? = null,
        requireCourseItem: Boolean = false,
    ): SubscriptionResponse = checkoutRepository.catalog(courseItemId, requireCourseItem)

    // The older plans screen (ui/main/plans/PlansViewModel): the catalog and the quote are the ones above; the
    // order, the market purchase check and the licences go through the older endpoints, which alone take them.
    fun getSubscriptions(licenses: Array<String>): Flow<SubscriptionResponse> = flow {
        // Loads the catalog with the defaults: no course item, and none required.
        emit(purchaseCatalog())
    }

    fun postCheckout(checkoutRequest: CheckOutRequest): Flow<CheckOutResponse> = flow {
        // A subscriptionId that is not a number throws NumberFormatException when the flow is
        // collected, while a variationId that does not parse becomes null. Example: "12" and ""
        // quote item 12 with no variation.
        emit(loadCheckoutQuote(checkoutRequest.subscriptionId.toLong(), checkoutRequest.variationId.toLongOrNull()))
    }

    fun createOrderRequest(orderRequest: OrderRequest): Flow<OrderResponse> = flow {
        emit(retrofitService.createOrderRequest(orderRequest))
    }.flowOn(Dispatchers.IO)

    fun purchaseRequest(purchaseRequest: PutPurchaseRequest): Flow<PutPurchaseResponse> = flow {
        val response = retrofitService.putPurchaseRequest(purchaseRequest)
        // If saving throws, the flow fails and the response is never emitted, so collectors only
        // see a purchase whose licences were stored.
        licensesManager.saveLicences(response.licenses)
        emit(response)
    }.flowOn(Dispatchers.IO)

    fun updateLicenses(): Flow<Unit> = flow {
        // The Unit emission signals that the fetched licences have been saved; a failed request or
        // save fails the flow instead.
        licensesManager.saveLicences(retrofitService.licensesRequest().licenses)
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * includePaywall is forwarded so CheckoutRepository decides whether paywall content is part of
     * the catalog.
     */
    internal suspend fun loadPlansCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean,
        includePaywall: Boolean,
    ): PlansCatalog = checkoutRepository.plansCatalog(courseItemId, requireCourseItem, includePaywall)

    /**
     * Returns null when CheckoutRepository has no streak plans to prefetch for this account and
     * locale.
     */
    internal suspend fun prefetchStreakPlans(
        account: AccountSession.ActiveAccount,
        locale: Locale,
    ): PlansCatalog? = checkoutRepository.prefetchStreakPlans(account, locale)

    internal suspend fun mediacastAiAccess(accountId: String): AiAccess =
        checkoutRepository.mediacastAiAccess(accountId)

    internal suspend fun loadMediacastAiOffer(
        accountId: String,
        itemId: Long,
        refresh: Boolean = false,
    ): PlansCatalog = checkoutRepository.mediacastAiOffer(accountId, itemId, refresh)

    /**
     * expectedTotalToman lets CheckoutRepository compare the quote against a total the caller
     * already showed.
     */
    suspend fun loadCheckoutQuote(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean = false,
        expectedTotalToman: Long? = null,
        amount: Int? = null,
    ): CheckOutResponse = checkoutRepository.quote(itemId, variationId, isLifetime, expectedTotalToman, amount)

    /**
     * Starts a checkout attempt for the item. The caller-owned attemptState is handed through so
     * CheckoutRepository can track that attempt.
     */
    internal suspend fun startPurchase(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean = false,
        purchaseFlowVariant: String? = null,
        amount: Int? = null,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.start(
        itemId,
        variationId,
        isLifetime,
        purchaseFlowVariant,
        amount,
        attemptState,
    )

    /**
     * allowAbandonIfUnpaid defaults to false, so a plain refresh only rereads the attempt unless
     * the caller opts in.
     */
    internal suspend fun refreshPurchase(
        attemptState: CheckoutAttemptState,
        allowAbandonIfUnpaid: Boolean = false,
    ): PurchaseResult = checkoutRepository.refresh(
        allowAbandonIfUnpaid = allowAbandonIfUnpaid,
        attemptState = attemptState,
    )

    /**
     * Records the return from the payment page; canceled tells whether the user backed out.
     */
    internal suspend fun recordPaymentReturn(
        attemptId: String,
        canceled: Boolean,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.paymentReturn(
        attemptId = attemptId,
        canceled = canceled,
        attemptState = attemptState,
    )

    /**
     * Checks whether CheckoutRepository holds a browser checkout attempt with this id.
     */
    internal suspend fun hasBrowserAttempt(attemptId: String): Boolean =
        checkoutRepository.hasBrowserAttempt(attemptId)

    /**
     * Used when no browser can open the payment page for the attempt.
     */
    internal suspend fun recordBrowserUnavailable(
        attemptId: String,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.browserUnavailable(
        attemptId = attemptId,
        attemptState = attemptState,
    )

    /**
     * The market's sku and purchase token are sent for server verification against the given
     * attempt.
     */
    internal suspend fun verifyCheckoutReceipt(
        attemptId: String,
        sku: String,
        token: String,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.verifyMarketPurchase(
        attemptId = attemptId,
        sku = sku,
        token = token,
        attemptState = attemptState,
    )

    /**
     * Ends the attempt on request and returns the resulting PurchaseResult.
     */
    internal suspend fun abandonPurchase(
        attemptId: String,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.abandon(
        attemptId = attemptId,
        attemptState = attemptState,
    )
}
