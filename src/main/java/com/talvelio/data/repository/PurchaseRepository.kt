package com.talvelio.data.repository

import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.SubscriptionResponse

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every method delegates unchanged to CheckoutRepository, so all checkout behaviour and errors
 * come from there.
 */
@Singleton
class PurchaseRepository @Inject constructor(
    private val checkoutRepository: CheckoutRepository,
) {
    suspend fun purchaseCatalog(
        courseItemId: Long? = null,
        requireCourseItem: Boolean = false,
    ): SubscriptionResponse = checkoutRepository.catalog(courseItemId, requireCourseItem)

    internal suspend fun loadPlansCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean,
        includePaywall: Boolean,
    ): PlansCatalog = checkoutRepository.plansCatalog(courseItemId, requireCourseItem, includePaywall)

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
     * expectedTotalToman and amount are forwarded as given, including null.
     */
    suspend fun loadCheckoutQuote(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean = false,
        expectedTotalToman: Long? = null,
        amount: Int? = null,
    ): CheckOutResponse = checkoutRepository.quote(itemId, variationId, isLifetime, expectedTotalToman, amount)

    /**
     * attemptState has no default, so every purchase start must supply the attempt it belongs to.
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
     * allowAbandonIfUnpaid defaults to false, so callers must opt in to passing abandonment.
     */
    internal suspend fun refreshPurchase(
        attemptState: CheckoutAttemptState,
        allowAbandonIfUnpaid: Boolean = false,
    ): PurchaseResult = checkoutRepository.refresh(
        allowAbandonIfUnpaid = allowAbandonIfUnpaid,
        attemptState = attemptState,
    )

    internal suspend fun recordPaymentReturn(
        attemptId: String,
        canceled: Boolean,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.paymentReturn(
        attemptId = attemptId,
        canceled = canceled,
        attemptState = attemptState,
    )

    internal suspend fun hasBrowserAttempt(attemptId: String): Boolean =
        checkoutRepository.hasBrowserAttempt(attemptId)

    internal suspend fun recordBrowserUnavailable(
        attemptId: String,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.browserUnavailable(
        attemptId = attemptId,
        attemptState = attemptState,
    )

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

    internal suspend fun abandonPurchase(
        attemptId: String,
        attemptState: CheckoutAttemptState,
    ): PurchaseResult = checkoutRepository.abandon(
        attemptId = attemptId,
        attemptState = attemptState,
    )
}
