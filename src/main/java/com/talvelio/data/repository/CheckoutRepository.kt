/*
 * Reads the purchase catalog from AcademyApi, turns it into localized plan listings, and drives
 * checkout from quote through start to reconcile. Network work runs on Dispatchers.IO inside an
 * AccountSession account block, and catalog-based results come from a fresh readCatalog call.
 * In-flight attempts persist as Gson JSON PendingPurchase entries in preferences, keyed by market
 * and uid and, outside the native markets, by an attempt id held in CheckoutAttemptState. quote
 * must come before start, which consumes the stored Quote; later calls reload the pending entry
 * and reconcile it. A per-account AI cache keeps access and offers for up to a minute.
 */
package com.talvelio.data.repository

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock

import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.CheckoutPurchaseRequest
import com.talvelio.data.source.remote.api.MarketPurchaseRequest
import com.talvelio.data.source.remote.api.MarketReceipt
import com.talvelio.data.source.remote.api.OwnedItem
import com.talvelio.data.source.remote.api.PurchaseCatalog
import com.talvelio.data.source.remote.api.PurchaseCatalogItem
import com.talvelio.data.source.remote.api.PurchaseCatalogRequest
import com.talvelio.data.source.remote.responses.ActiveProduct
import com.talvelio.data.source.remote.responses.ActiveSubscription
import com.talvelio.data.source.remote.responses.CheckOutResponse
import com.talvelio.data.source.remote.responses.Subscription
import com.talvelio.data.source.remote.responses.SubscriptionResponse
import com.talvelio.data.responses.Variation
import com.talvelio.tools.utils.openUpgradedPreferences
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appAnalyticsManager.LearningAnalytics

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.IOException
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import retrofit2.HttpException

/**
 * Returns the positive, de-duplicated ids that the item's data lists as granted, falling back to
 * the item's own id when that list is missing or keeps nothing; for example, [0, 7, 7, 9] gives
 * [7, 9], and an empty list gives [id].
 */
fun PurchaseCatalogItem.grantedItemIds(): List<Long> {
    val explicitIds =
        data?.grantedItemIds
            .orEmpty()
            .filter { it > 0 }
            .distinct()
    return explicitIds.ifEmpty { listOf(id) }
}

// A purchase is only proven when at least one target item was not already unlimited beforehand.
fun purchaseGranted(
    targetIds: List<Long>,
    baseline: Map<Long, Long>,
    current: Map<Long, Long>,
    now: Long,
    isLifetime: Boolean = false
): Boolean =
    targetIds.any { itemId -> baseline[itemId] != Long.MAX_VALUE } && targetIds.all { itemId ->
        val expiry = current[itemId] ?: return@all false
        // Lifetime purchases, and targets that were already permanent, need a Long.MAX_VALUE
        // expiry. Other targets need an expiry in the future that is also later than the baseline,
        // if there is one. For example, baseline 1000, now 1500 and current 2000 passes, while
        // current 1200 fails. A target missing from current fails the whole check.
        if (isLifetime || baseline[itemId] == Long.MAX_VALUE) expiry == Long.MAX_VALUE
        else expiry > now && (baseline[itemId]?.let { expiry > it } ?: true)
    }

/**
 * The market string picks the checkout path. "cafe" and "myket" (NATIVE_MARKETS) hand off to a
 * store app and keep one pending entry per uid. Any other value uses a browser gateway with one
 * entry per attempt. "google" also needs direct-purchase eligibility from profiles before a plan
 * prefetch or a start.
 */
@Singleton
class CheckoutRepository(
    private val service: AcademyApi,
    internal val session: AccountSession,
    private val gson: Gson,
    private val context: Context,
    private val market: String,
    private val analytics: LearningAnalytics,
    private val profiles: StudentProfileCache
) {
    /**
     * The injected constructor fixes market to "myket", so instances built by injection take the
     * native-market path.
     */
    @Inject constructor(
        service: AcademyApi,
        session: AccountSession,
        gson: Gson,
        @ApplicationContext context: Context,
        analytics: LearningAnalytics,
        profiles: StudentProfileCache
    ) : this(service, session, gson, context, "myket", analytics, profiles)

    /**
     * Single-slot cache tied to one account id and one ActiveAccount instance. confirmPurchase
     * resets it to null, so AI access and offers are loaded again after a purchase.
     */
    @Volatile
    internal var aiCache: CachedAiAccount? = null

    /**
     * Returns the cache only when it was built for this account id and for the very ActiveAccount
     * object that is active now, compared by reference. A new ActiveAccount instance therefore
     * invalidates the cache even for the same id.
     */
    internal fun cachedAiAccount(accountId: String): CachedAiAccount? {
        val cache = aiCache
        if (
            cache == null ||
            cache.accountId != accountId ||
            cache.active !== session.activeAccount.value
        ) {
            return null
        }
        return cache
    }

    /**
     * Resolves the account through session.withAccount(accountId) and installs a fresh
     * CachedAiAccount when the current one does not match. read then runs outside that block.
     */
    private suspend fun <T> readForAiAccount(
        accountId: String,
        read: suspend (CachedAiAccount, AccountData) -> T
    ): T = withContext(Dispatchers.IO) {
        val (data, cache) = session.withAccount(accountId) { data ->
            data to (
                cachedAiAccount(accountId)
                    ?: CachedAiAccount(checkNotNull(session.activeAccount.value), accountId)
                        .also { aiCache = it }
                )
        }
        read(cache, data).also {
            // Throws IllegalStateException when the cache was replaced or reset while read ran,
            // for example by an account switch or a confirmed purchase, so a result loaded for an
            // outdated account is not returned.
            check(cache === cachedAiAccount(accountId))
        }
    }

    /**
     * Holds one account's AI access and offer results. Each has its own Mutex, so concurrent
     * loaders of the same kind wait and then reuse a single network result.
     */
    internal class CachedAiAccount(
        val active: AccountSession.ActiveAccount,
        val accountId: String
    ) {

        @Volatile
        var cachedAccess: CachedAiAccess? = null

        @Volatile
        var cachedOffer: CachedAiOffer? = null
        val accessLock = Mutex()
        val offerLock = Mutex()

        /**
         * Fresh when loaded less than MEDIACAST_AI_CACHE_MS ago on the elapsed-realtime clock and
         * not yet expired on the wall clock; a null expiresAtMillis never expires. For example, an
         * entry loaded at 10_000 is still fresh at 69_999 but not at 70_000.
         */
        fun recentAccess(): AiAccess? = cachedAccess
            ?.takeIf {
                SystemClock.elapsedRealtime() - it.loadedAt < MEDIACAST_AI_CACHE_MS &&
                    (it.access.expiresAtMillis ?: Long.MAX_VALUE) > System.currentTimeMillis()
            }
            ?.access

        /**
         * Needs the same item id and locale and an age under one minute, and drops a catalog whose
         * hasExpiredOffer is true.
         */
        fun recentOffer(itemId: Long, locale: Locale): PlansCatalog? = cachedOffer
            ?.takeIf {
                it.itemId == itemId &&
                    it.locale == locale &&
                    SystemClock.elapsedRealtime() - it.loadedAt < MEDIACAST_AI_CACHE_MS
            }
            ?.catalog
            ?.takeUnless(PlansCatalog::hasExpiredOffer)
    }

    /**
     * Opened lazily on first use. It stores serialized PendingPurchase entries under keys built by
     * pendingOrderKey.
     */
    private val pendingOrders by lazy { context.openUpgradedPreferences("pending_purchases", "nest-pilot-pending-purchases") }
    /**
     * Set by quote() and cleared by start() once the selection is accepted. A start without a
     * matching quote throws PurchasePriceChanged.
     */
    private var quote: Quote? = null

    /**
     * Returns only the SubscriptionResponse part, with no paywall.
     */
    suspend fun catalog(courseItemId: Long?, requireCourseItem: Boolean = false): SubscriptionResponse =
        plansCatalog(courseItemId, requireCourseItem, includePaywall = false).response

    /**
     * The fast path reads the cache without taking the lock. The slow path checks again under
     * accessLock, so only one of several concurrent callers fetches.
     */
    internal suspend fun mediacastAiAccess(accountId: String): AiAccess {
        val recent = cachedAiAccount(accountId)?.recentAccess()
        if (recent != null) return recent
        return readForAiAccount(accountId) { cache, data ->
            cache.accessLock.withLock {
                cache.recentAccess()?.let { return@withLock it }
                val access = service.fetchAiAccess(data.token, gson)
                // Only results that grant access or name a catalog item are cached. Any other
                // result is fetched again on every call.
                if (access.hasAccess || access.catalogItemId != null) {
                    cache.cachedAccess = CachedAiAccess(access, SystemClock.elapsedRealtime())
                }
                access
            }
        }
    }

    /**
     * Follows the same double-checked pattern as mediacastAiAccess, keyed by item and the default
     * locale. refresh skips both cache reads but still stores the new result.
     */
    internal suspend fun mediacastAiOffer(
        accountId: String,
        itemId: Long,
        refresh: Boolean
    ): PlansCatalog {
        // The locale is read once, so the cache lookup and the stored entry use the same key even
        // if the default changes during loading.
        val locale = Locale.getDefault()
        if (!refresh) {
            cachedAiAccount(accountId)?.recentOffer(itemId, locale)?.let { return it }
        }
        return readForAiAccount(accountId) { cache, data ->
            cache.offerLock.withLock {
                if (!refresh) {
                    cache.recentOffer(itemId, locale)?.let { return@withLock it }
                }
                readCatalog(data, itemId, includePaywall = true)
                    .toPlansCatalog(
                        courseItemId = itemId,
                        requireCourseItem = true,
                        includePaywall = true,
                        locale = locale
                    )
                    .also {
                        cache.cachedOffer = CachedAiOffer(itemId, locale, it, SystemClock.elapsedRealtime())
                    }
            }
        }
    }

    /**
     * An HTTP code in DEFINITIVE_REJECTIONS makes start drop the pending attempt, while other
     * failures keep it for later reconciliation. MEDIACAST_AI_CACHE_MS is the freshness window of
     * both AI caches.
     */
    internal companion object {
        const val CLASSIC_BAZAAR_SKU = "talvelio"
        val CLASSIC_PLAN_SLUGS = listOf("gold", "ai-gold", "diamond")
        val DEFINITIVE_REJECTIONS = setOf(400, 401, 403, 404, 422)
        val NATIVE_MARKETS = setOf("cafe", "myket")
        const val MEDIACAST_AI_CACHE_MS = 60_000L
    }

    internal suspend fun plansCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean,
        includePaywall: Boolean
    ): PlansCatalog = withAccount { data ->
        readCatalog(data, courseItemId, includePaywall).toPlansCatalog(
            courseItemId,
            requireCourseItem,
            includePaywall,
            Locale.getDefault()
        )
    }

    /**
     * Loads only for the given ActiveAccount and returns null when withActiveAccount yields null.
     * On "google" it returns null unless eligibility is confirmed as true. The result is also
     * dropped when a different account became active during loading.
     */
    internal suspend fun prefetchStreakPlans(
        activeAccount: AccountSession.ActiveAccount,
        locale: Locale
    ): PlansCatalog? = withContext(Dispatchers.IO) {
        val data = session.withActiveAccount(activeAccount) { it } ?: return@withContext null
        if (market == "google" &&
            profiles.confirmedDirectPurchaseEligibility(data) != true
        ) {
            return@withContext null
        }
        readCatalog(data, null, true).toPlansCatalog(
            courseItemId = null,
            requireCourseItem = false,
            includePaywall = true,
            locale = locale
        ).takeIf { session.activeAccount.value === activeAccount }
    }

    /**
     * Builds display data with strings resolved in the requested locale through a configuration
     * context, independent of the app's current locale.
     */
    private fun PurchaseCatalog.toPlansCatalog(
        courseItemId: Long?,
        requireCourseItem: Boolean,
        includePaywall: Boolean,
        locale: Locale
    ): PlansCatalog {
        val strings = context.createConfigurationContext(
            Configuration().apply { setLocale(locale) }
        )

        // Keeps positive-id "access" or "one-time" items that are either the requested course item
        // or carry a classic plan slug. This also guarantees that data is non-null for every kept
        // item.
        val items = items.orEmpty().filter {
            it.id > 0 &&
                it.data?.type in setOf("access", "one-time") &&
                (
                    (courseItemId != null && it.id == courseItemId) ||
                        it.data?.slug in CLASSIC_PLAN_SLUGS
                    )
        }
        // Maps item id to its latest expiry in millis; Long.MAX_VALUE marks permanent access.
        val ownership = ownedItems.orEmpty().expiryByItem(gson)
        val now = System.currentTimeMillis()
        // An item's remaining access is the earliest expiry over all ids it grants, or null when
        // any of those ids is not owned.
        fun PurchaseCatalogItem.remainingAccess(): Long? = ownership.expiryOf(this)
        fun PurchaseCatalogItem.isActive(): Boolean = remainingAccess()?.let { it > now } == true
        fun PurchaseCatalogItem.isPermanentAccess(): Boolean =
            remainingAccess() == Long.MAX_VALUE
        // A permanently owned diamond item hides the gold and ai-gold offers below.
        val hasPermanentAccess = items.any {
            it.data?.slug == "diamond" && it.isPermanentAccess()
        }
        // All classic slugs are offered only on a general paywall. Otherwise gold is the only plan
        // offered next to the course item.
        val catalogSlugs = if (includePaywall && courseItemId == null) {
            CLASSIC_PLAN_SLUGS
        } else {
            listOf("gold")
        }
        // An item is offered when it is the course item or, unless requireCourseItem is set, its
        // slug is in catalogSlugs. Permanently owned items are removed, as are one-time items with
        // any ownership and gold tiers under a permanent diamond. Items that toSubscription
        // rejects drop out.
        val subscriptions = items
            .filter { item ->
                (
                    (courseItemId != null && item.id == courseItemId) ||
                        (!requireCourseItem && item.data?.slug in catalogSlugs)
                    ) &&
                    !item.isPermanentAccess() &&
                    !(
                        item.data?.type == "one-time" &&
                            item.remainingAccess() != null
                        ) &&
                    !(
                        hasPermanentAccess &&
                            (item.data?.slug == "gold" || item.data?.slug == "ai-gold")
                        )
            }
            // The requested course item comes first.
            .sortedBy { it.id != courseItemId }
            .mapNotNull { it.toSubscription(strings) }
        // Items whose expiry lies in the future; permanent items count because Long.MAX_VALUE
        // exceeds now.
        val activeItems = items.filter { it.isActive() }
        val activeSubscriptions = mutableListOf<ActiveSubscription>()
        val activeProducts = mutableListOf<ActiveProduct>()
        activeItems.forEach { item ->
            val data = requireNotNull(item.data)
            val title = data.title.orEmpty().takeIf(String::isNotBlank)
                ?: return@forEach
            val thumbnail = data.images?.thumbnail.orEmpty()
            val id = item.id.toString()
            // This cannot fail, because isActive needs a non-null expiry.
            val expiresAt = requireNotNull(item.remainingAccess())
            // A timed item that is also on offer becomes a renewable ActiveSubscription showing
            // its expiry date. Permanent items and items not on offer become ActiveProducts
            // labeled as permanent or valid until a date.
            if (expiresAt != Long.MAX_VALUE && subscriptions.any { it.id == id }) {
                activeSubscriptions += ActiveSubscription(
                    id = id,
                    title = title,
                    thumbnail = thumbnail,
                    label = formatDate(expiresAt),
                    action = strings.getString(R.string.renew_subscriptions)
                )
            } else {
                activeProducts += ActiveProduct(
                    id,
                    title,
                    if (expiresAt == Long.MAX_VALUE) {
                        strings.getString(R.string.catalog_permanent_access)
                    } else {
                        strings.getString(R.string.valid_until_date) + " " + formatDate(expiresAt)
                    },
                    thumbnail,
                    false,
                    ""
                )
            }
        }
        val response = SubscriptionResponse(
            discounts = emptyList(),
            activeSubscriptions = activeSubscriptions,
            activeProducts = activeProducts,
            subscriptions = subscriptions
        )
        return PlansCatalog(
            response,
            paywall = if (includePaywall) {
                // The paywall receives the set of permanently owned item ids.
                totalPaywall(
                    gson,
                    courseItemId,
                    items.filter { it.isPermanentAccess() }
                        .map(PurchaseCatalogItem::id)
                        .toSet()
                )
            } else {
                null
            },
            hasActiveAccess = activeItems.isNotEmpty()
        )
    }

    /**
     * Returns null when the title or values are missing, or when no usable variation remains. A
     * one-time item becomes one variation at the item price with duration 0. An access item keeps
     * each variation with a positive duration, id and title and a non-negative monthly price,
     * priced at duration × price.
     */
    private fun PurchaseCatalogItem.toSubscription(strings: Context): Subscription? {
        val data = data ?: return null
        val title = data.title.orEmpty().takeIf(String::isNotBlank)
            ?: return null
        val values = data.values ?: return null
        val variations = if (data.type == "one-time") {
            val price = values.value?.takeIf { it >= 0L }
                ?: return null
            listOf(
                displayVariation(
                    strings,
                    id = "",
                    title = strings.getString(R.string.catalog_one_time_access),
                    payableToman = price,
                    duration = 0L,
                    featured = false
                )
            )
        } else {
            values.variations.orEmpty().mapNotNull { variation ->
                val duration = variation.duration
                    ?.takeIf { it > 0L }
                    ?: return@mapNotNull null
                // The upper bound rejects prices whose product with duration would exceed
                // Long.MAX_VALUE. For example, duration 3 and price 150_000 give a payable total
                // of 450_000.
                val price = variation.value?.takeIf { monthlyPrice ->
                    monthlyPrice >= 0L &&
                        monthlyPrice <= Long.MAX_VALUE / duration
                } ?: return@mapNotNull null
                displayVariation(
                    strings,
                    id = variation.id.takeIf { it > 0L }?.toString()
                        ?: return@mapNotNull null,
                    title = variation.title.orEmpty().takeIf(String::isNotBlank)
                        ?: return@mapNotNull null,
                    payableToman = duration * price,
                    duration = duration,
                    featured = variation.featured == true
                )
            }
        }.takeIf { it.isNotEmpty() } ?: return null
        // Each variation gets its parent subscription's id, title and thumbnail.
        variations.forEach {
            it.subscriptionId = id.toString()
            it.subscriptionTitle = title
            it.thumbnail = data.images?.thumbnail
        }
        // Uses the non-blank feature row titles, or the non-blank description alone when there are
        // none.
        val description = data.featureRows.orEmpty()
            .mapNotNull { feature -> feature.title.orEmpty().takeIf(String::isNotBlank) }
            .ifEmpty { listOfNotNull(data.description?.takeIf(String::isNotBlank)) }
        return Subscription(
            id = id.toString(),
            title = title,
            descriptions = description,
            thumbnail = data.images?.thumbnail.orEmpty(),
            variations = variations
        )
    }

    /**
     * The price label uses NumberFormat's default-locale integer grouping, not the locale of
     * strings. priceDroppedThousands is the payable total divided by 1000; for example, 450_000
     * gives 450.0.
     */
    private fun displayVariation(
        strings: Context,
        id: String,
        title: String,
        payableToman: Long,
        duration: Long,
        featured: Boolean
    ): Variation = Variation(
        id,
        title,
        title,
        null,
        strings.getString(
            R.string.catalog_price,
            NumberFormat.getIntegerInstance().format(payableToman)
        ),
        featured,
        priceDroppedThousands = payableToman / 1_000.0,
        subscriptionDuration = duration
    )

    /**
     * Formats with the default locale and default date style.
     */
    private fun formatDate(timestamp: Long): String = DateFormat
        .getDateInstance()
        .format(Date(timestamp))

    /** The earliest expiry across all items granted by [item], or null if any of them isn't owned. */
    private fun Map<Long, Long>.expiryOf(item: PurchaseCatalogItem): Long? {
        val targets = item.grantedItemIds()
        if (targets.any { it !in this }) return null
        // For example, targets [7, 9] with expiries 500 and 900 give 500.
        return targets.mapNotNull { this[it] }.minOrNull()
    }

    /**
     * Entries for which ownershipExpiresAtMillis yields null are skipped. When an id repeats, its
     * latest expiry wins; for example, id 7 with 500 and 900 maps to 900.
     */
    private fun List<OwnedItem>.expiryByItem(gson: Gson): Map<Long, Long> =
        mapNotNull { owned ->
            owned.data?.ownershipExpiresAtMillis(gson)
                ?.let { expiry -> owned.id to expiry }
        }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, expiries) -> expiries.max() }

    /**
     * Drops any earlier quote first, so a failed call leaves none stored. It then validates the
     * selection against a fresh catalog, asks the server for the price, and stores a Quote for
     * start.
     */
    suspend fun quote(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean = false,
        expectedTotalToman: Long? = null,
        amount: Int? = null
    ): CheckOutResponse = withAccount { data ->
        quote = null
        val catalog = readCatalog(data, itemId)
        val item = catalog.requireSelection(
            itemId,
            variationId,
            isLifetime,
            amount
        )
        val quoted = service.purchaseQuote(
            authorization = data.token,
            body = CheckoutPurchaseRequest(
                itemId = itemId,
                variationId = variationId,
                isLifetime = isLifetime.takeIf { it },
                amount = amount
            )
        )
        // The total must lie in 0..Long.MAX_VALUE / 10, because start compares the created order's
        // value with totalToman × 10 and this bound keeps that product within Long.
        val total = quoted.total
            ?.takeIf { it in 0..Long.MAX_VALUE / 10 }
            ?: error("Required value was null.")
        // The server must echo the requested item id.
        check(quoted.itemId == itemId)
        // A caller-supplied expected total that differs from the server total throws
        // PurchasePriceChanged. For example, 450_000 expected against 500_000 quoted.
        if (expectedTotalToman != null && total != expectedTotalToman) {
            throw PurchasePriceChanged()
        }
        // An empty or missing details list is an error.
        val details = quoted.details.orEmpty().ifEmpty { error("Required value was null.") }
        val itemData = requireNotNull(item.data)
        val variation = itemData.values?.variations?.firstOrNull {
            it.id == variationId
        }
        quote = Quote(
            data.uid,
            itemId,
            variationId,
            isLifetime,
            total,
            itemData.hasAdjustment,
            amount
        )
        CheckOutResponse(
            title = itemData.title.orEmpty(),
            subtitle = variation?.title.orEmpty(),
            thumbnail = itemData.images?.thumbnail.orEmpty(),
            details = details,
            hasPriceAdjustment = itemData.hasAdjustment
        )
    }

    /**
     * If an attempt is already pending for this account, start resumes it through reconcile
     * instead of opening a second one.
     */
    internal suspend fun start(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean = false,
        purchaseFlowVariant: String? = null,
        amount: Int? = null,
        attemptState: CheckoutAttemptState
    ): PurchaseResult = withAccount { data ->
        findPending(data.uid, attemptState)?.let { pending ->
            return@withAccount reconcile(data, pending, attemptState)
        }
        // Every field of the stored quote must match the request exactly, or start throws
        // PurchasePriceChanged.
        val quoted = quote
            ?.takeIf {
                it.uid == data.uid && it.itemId == itemId && it.variationId == variationId &&
                    it.isLifetime == isLifetime && it.amount == amount
            }
            ?: throw PurchasePriceChanged()
        if (market == "google" &&
            profiles.directPurchaseEligibility(data) != true
        ) {
            throw PurchaseUnavailable()
        }
        val catalog = readCatalog(data, itemId)
        val item = catalog.requireSelection(
            itemId,
            variationId,
            isLifetime,
            amount
        )
        // Purchases with an amount have no ownership targets, so they get no baseline and are
        // confirmed by order state alone.
        val targets = if (amount == null) item.grantedItemIds() else emptyList()
        val owned = catalog.ownedItems.orEmpty().filter { it.id in targets }
        // Records expiries from before the payment; purchaseGranted later compares fresh ownership
        // against this snapshot.
        val baseline = owned.expiryByItem(gson)
        // Throws when the expiry of any owned target could not be read, because a missing baseline
        // would let existing access pass as newly granted.
        check(owned.all { it.id in baseline }) { "Could not read current ownership" }
        val itemData = requireNotNull(item.data)
        val title = itemData.title?.takeIf(String::isNotBlank)
        // Uses the explicit amount, or else the chosen variation's duration when it lies in
        // 1..Int.MAX_VALUE.
        val trackedAmount = amount ?: itemData.values
            ?.variations
            ?.firstOrNull { it.id == variationId }
            ?.duration
            ?.takeIf { it in 1..Int.MAX_VALUE }
            ?.toInt()
        // spentMoney is left out when the total does not fit in an Int.
        val tracking = PurchaseTracking(
            product = title,
            amount = trackedAmount,
            spentMoney = quoted.totalToman.takeIf { it <= Int.MAX_VALUE }?.toInt(),
            method = if (market in NATIVE_MARKETS) {
                "marketplace"
            } else {
                "gateway"
            }
        )
        val pending = PendingPurchase(
            UUID.randomUUID().toString(),
            itemId,
            targets,
            baseline,
            isLifetime = isLifetime,
            tracking = tracking,
            browserCheckout = false,
            amount = amount
        )
        // The attempt is stored before the purchase request, so a crash or network failure during
        // purchaseComplete still leaves an entry for refresh to reconcile. Clearing quote keeps it
        // from being used twice.
        storePending(data.uid, pending, attemptState)
        quote = null
        // The attempt id in the return link lets paymentReturn find this attempt; the success and
        // failure targets add a status parameter.
        val returnUrl = "com.talvelio://purchase-return?attempt=${pending.attemptId}"
        analytics.track(
            "checkout_payment_initiated",
            buildMap {
                putAll(tracking.properties(isLifetime))
                put("payment_method", tracking.method)
                put("has_discount", quoted.hasAdjustment)
                put("use_gem_discount", false)
            },
            data.uid
        )
        val created = try {
            service.purchaseComplete(
                authorization = data.token,
                body = CheckoutPurchaseRequest(
                    itemId = itemId,
                    variationId = variationId,
                    completionTarget = "$returnUrl&status=success",
                    failureTarget = "$returnUrl&status=failure",
                    actionLocation = "catalog_item_page",
                    appPackage = "com.talvelio",
                    method = "direct",
                    isLifetime = isLifetime.takeIf { it },
                    purchaseFlowVariant = purchaseFlowVariant,
                    amount = amount
                )
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the generic catch, so coroutine cancellation is not
            // turned into a pending result.
            throw error
        } catch (error: HttpException) {
            // On a definitive rejection the stored attempt is removed and a failure is tracked
            // before the exception propagates.
            if (error.code() in DEFINITIVE_REJECTIONS) {
                clearPending(data.uid, attemptState)
                trackPurchaseFailed(data.uid, pending, "purchase_request_failed")
                throw error
            }
            // Any other failure keeps the stored attempt and reports it as pending, since the
            // order may still exist on the server.
            return@withAccount pending.result()
        } catch (error: Exception) {
            return@withAccount pending.result()
        }
        // A missing or non-positive ref is treated as no order reference.
        val orderRef = created.ref?.takeIf { it > 0 }
        val active = pending.copy(ref = orderRef)
        // A "success" state at creation with a ref skips the payment handoff. Spent money is
        // tracked as 0 and the attempt goes straight to reconcile.
        if (created.state == "success" && orderRef != null) {
            val fullyCovered = active.copy(tracking = tracking.copy(spentMoney = 0))
            storePending(data.uid, fullyCovered, attemptState)
            return@withAccount reconcile(data, fullyCovered, attemptState)
        }
        // A native handoff needs a ref, a SKU and a payload. On "cafe" the SKU must also equal
        // CLASSIC_BAZAAR_SKU and a price token must be present. Otherwise the attempt is marked
        // abandonable and returned as pending.
        val handoff = if (market in NATIVE_MARKETS) {
            val sku = created.marketSku?.takeIf(String::isNotBlank)
            val payload = created.marketDeveloperPayload?.takeIf(String::isNotBlank)
            val priceToken = created.dynamicPriceToken?.takeIf(String::isNotBlank)
            if (orderRef == null || sku == null || payload == null ||
                market == "cafe" && (sku != CLASSIC_BAZAAR_SKU || priceToken == null)
            ) {
                return@withAccount active.markNoHandoff(data, attemptState)
            }
            PurchaseResult.OpenMarket(active.attemptId, orderRef, sku, payload, priceToken)
        } else {
            val checkoutUrl = created.continuationTarget
                ?.toHttpUrlOrNull()
            // A continuation target at the learning.example /chat path ends the attempt as
            // PurchaseUnavailable.
            if (
                checkoutUrl?.host == "learning.example" &&
                checkoutUrl.encodedPath == "/chat"
            ) {
                clearPending(data.uid, attemptState)
                trackPurchaseFailed(data.uid, active, "purchase_unavailable")
                throw PurchaseUnavailable()
            }
            // The browser target must parse as HTTPS with no username or password.
            val browserTarget = created.continuationTarget
                ?.takeIf {
                    checkoutUrl != null &&
                        checkoutUrl.isHttps &&
                        checkoutUrl.username.isEmpty() &&
                        checkoutUrl.password.isEmpty()
                }
            if (orderRef == null || browserTarget == null) {
                return@withAccount active.markNoHandoff(data, attemptState)
            }
            PurchaseResult.OpenBrowser(active.attemptId, orderRef, browserTarget)
        }
        // On "myket" the SKU must encode the total in thousands. For example, a total of 450_000
        // needs SKU "450", and 450_500 can never match. Other markets skip this check.
        val marketMatchesQuote = market != "myket" || (
            handoff is PurchaseResult.OpenMarket &&
                quoted.totalToman % 1_000 == 0L &&
                handoff.sku.toLongOrNull() == quoted.totalToman / 1_000
            )
        // The created value must equal the quoted total × 10; for example, a total of 450_000
        // needs a value of 4_500_000. Any mismatch removes the attempt and throws
        // PurchasePriceChanged.
        if (created.value != quoted.totalToman * 10 || !marketMatchesQuote) {
            clearPending(data.uid, attemptState)
            trackPurchaseFailed(data.uid, active, "checkout_price_changed")
            throw PurchasePriceChanged()
        }
        // The final store records which handoff was issued, so reconcile and revisit can tell
        // market attempts from browser attempts.
        storePending(
            data.uid,
            active.copy(
                market = handoff as? PurchaseResult.OpenMarket,
                browserCheckout = handoff is PurchaseResult.OpenBrowser
            ),
            attemptState
        )
        handoff
    }

    /**
     * Returns None when no matching attempt exists. A SKU that differs from the handed-off one, or
     * a blank token, returns the current pending state without storing anything.
     */
    internal suspend fun verifyMarketPurchase(
        attemptId: String,
        sku: String?,
        token: String,
        attemptState: CheckoutAttemptState
    ): PurchaseResult = withAccount { data ->
        val pending = findPending(data.uid, attemptState, attemptId)
            ?: return@withAccount PurchaseResult.None
        if (pending.market?.sku != sku || token.isBlank()) {
            return@withAccount pending.result()
        }
        // The first token is kept. Once a token is stored or the receipt is verified, later tokens
        // are ignored.
        val recoverable = if (pending.marketVerified || pending.marketToken != null) {
            pending
        } else {
            pending.copy(marketToken = token)
                .also { storePending(data.uid, it, attemptState) }
        }
        reconcile(data, recoverable, attemptState)
    }

    /**
     * Used when no handoff can be issued; the stored attempt becomes abandonable.
     */
    private fun PendingPurchase.markNoHandoff(
        data: AccountData,
        attemptState: CheckoutAttemptState
    ): PurchaseResult.Pending = copy(canAbandon = true).also {
        storePending(data.uid, it, attemptState)
    }.result()

    /**
     * Reconciles the account's current attempt. allowAbandonIfUnpaid lets a browser order that is
     * still unpaid become abandonable.
     */
    internal suspend fun refresh(
        allowAbandonIfUnpaid: Boolean = false,
        attemptState: CheckoutAttemptState
    ): PurchaseResult = withAccount { data ->
        findPending(data.uid, attemptState)
            ?.let { reconcile(data, it, attemptState, allowAbandonIfUnpaid) }
            ?: PurchaseResult.None
    }

    /**
     * A canceled return marks the attempt abandonable only when it had a market or browser
     * handoff.
     */
    internal suspend fun paymentReturn(
        attemptId: String,
        canceled: Boolean,
        attemptState: CheckoutAttemptState
    ) = revisit(attemptId, canceled, attemptState)

    /**
     * Always false on native markets. Otherwise it checks only the scoped key for the current
     * account, not the older keys that findPending moves. found stays false if the account block
     * does not run.
     */
    internal suspend fun hasBrowserAttempt(attemptId: String): Boolean =
        withContext(Dispatchers.IO) {
            if (market in NATIVE_MARKETS) {
                false
            } else {
                var found = false
                session.withCurrentAccount(null) { data ->
                    found = pendingOrders.getString(pendingOrderKey(data.uid, attemptId), null) != null
                }
                found
            }
        }

    internal suspend fun browserUnavailable(
        attemptId: String,
        attemptState: CheckoutAttemptState
    ) = revisit(attemptId, canceled = true, attemptState)

    /**
     * Reconciles first, so a paid attempt is confirmed instead of dropped. Only a pending result
     * that allows abandoning is cleared, tracked as canceled and returned as Canceled.
     */
    internal suspend fun abandon(
        attemptId: String,
        attemptState: CheckoutAttemptState
    ): PurchaseResult = withAccount { data ->
        val pending = findPending(data.uid, attemptState, attemptId)
            ?: return@withAccount PurchaseResult.None
        when (val result = reconcile(data, pending, attemptState)) {
            is PurchaseResult.Pending -> {
                if (result.canAbandon) {
                    clearPending(data.uid, attemptState)
                    trackPurchaseFailed(data.uid, pending, "checkout_canceled")
                    PurchaseResult.Canceled
                } else {
                    result
                }
            }
            else -> result
        }
    }

    private suspend fun revisit(
        attemptId: String,
        canceled: Boolean,
        attemptState: CheckoutAttemptState
    ): PurchaseResult = withAccount { data ->
        val pending = findPending(data.uid, attemptState, attemptId)
            ?: return@withAccount PurchaseResult.None
        // Replayable means no handoff was recorded: browserCheckout is exactly false and there is
        // no market. Entries stored without browserCheckout are not replayable.
        val replayable = pending.browserCheckout == false && pending.market == null
        // Cancellation never clears an existing canAbandon flag, and it sets the flag only for
        // attempts that are not replayable.
        val updated = pending.copy(canAbandon = pending.canAbandon || canceled && !replayable)
        // Writes only when the flag changed.
        if (updated != pending) storePending(data.uid, updated, attemptState)
        reconcile(data, updated, attemptState)
    }

    /**
     * Moves one attempt forward. A stored market token is verified once, then the order state is
     * read where needed, and finally non-amount purchases must show ownership through
     * purchaseGranted. Each terminal outcome removes the stored entry; every other path returns a
     * Pending result.
     */
    private suspend fun reconcile(
        data: AccountData,
        pending: PendingPurchase,
        attemptState: CheckoutAttemptState,
        allowAbandonIfUnpaid: Boolean = false
    ): PurchaseResult {
        val handoff = pending.market
        var active = pending
        if (handoff != null && !active.marketVerified &&
            verifyReceipt(data, active, handoff)
        ) {
            active = active.copy(marketToken = null, marketVerified = true)
                .also { storePending(data.uid, it, attemptState) }
        }
        // True while a market handoff exists whose receipt has not been verified.
        val receiptPending = handoff != null && !active.marketVerified
        // Native-market purchases without an amount do not poll the order when there is no
        // unverified token. With the receipt still pending they stay pending; otherwise they go
        // straight to the ownership check. A token whose verification failed falls through to the
        // order status.
        if (active.amount == null &&
            market in NATIVE_MARKETS &&
            (!receiptPending || active.marketToken == null)
        ) {
            if (receiptPending) return active.result()
        } else {
            // "pending" stays pending. "failed" clears the entry and cancels. "success" still
            // waits for an unverified receipt, confirms amount purchases at once, and sends others
            // to the ownership check. Any other or unreadable state stays pending.
            when (active.readOrderState(data)) {
                "pending" -> {
                    // When browserCheckout is unknown, a non-native market with an order ref
                    // counts as a browser purchase.
                    val browserPurchase = active.browserCheckout ?: (
                        market !in NATIVE_MARKETS && active.ref != null
                    )
                    if (browserPurchase && allowAbandonIfUnpaid && !active.canAbandon) {
                        active = active.copy(canAbandon = true)
                            .also { storePending(data.uid, it, attemptState) }
                    }
                    return active.result()
                }
                "failed" -> {
                    clearPending(data.uid, attemptState)
                    trackPurchaseFailed(data.uid, active, "checkout_failed")
                    return PurchaseResult.Canceled
                }
                "success" -> {
                    if (receiptPending) return active.result()
                    if (active.amount != null) {
                        return active.confirmPurchase(data, attemptState)
                    }
                    if (active.canAbandon) {
                        active = active.copy(canAbandon = false)
                            .also { storePending(data.uid, it, attemptState) }
                    }
                }
                else -> return active.copy(
                    canAbandon = active.canAbandon &&
                        (market in NATIVE_MARKETS || active.browserCheckout == false)
                ).result()
            }
        }
        // For purchases without an amount, only fresh ownership compared against the stored
        // baseline confirms success; until then the attempt stays pending.
        val catalog = readCatalog(data, active.itemId)
        val ownership = catalog.ownedItems.orEmpty().expiryByItem(gson)
        if (!purchaseGranted(
                active.targetIds,
                active.baseline,
                ownership,
                System.currentTimeMillis(),
                active.isLifetime
            )
        ) {
            return active.result()
        }
        return active.confirmPurchase(data, attemptState)
    }

    /**
     * Returns false without a token and on IO or HTTP errors. Otherwise the response must be
     * approved and hold exactly one product that matches the SKU and item, plus the amount for
     * amount purchases.
     */
    private suspend fun verifyReceipt(
        data: AccountData,
        pending: PendingPurchase,
        handoff: PurchaseResult.OpenMarket
    ): Boolean {
        val token = pending.marketToken ?: return false
        val response = try {
            service.verifyMarketPurchase(
                authorization = data.token,
                body = MarketPurchaseRequest(
                    appPackage = "com.talvelio",
                    products = listOf(
                        MarketReceipt(
                            sku = handoff.sku,
                            token = token,
                            orderId = handoff.ref
                        )
                    )
                )
            )
        } catch (e: IOException) {
            return false
        } catch (e: HttpException) {
            return false
        }
        val result = response.products?.singleOrNull() ?: return false
        return response.status == "approved" &&
            result.stat == true &&
            result.sku == handoff.sku &&
            result.itemId == pending.itemId &&
            (pending.amount == null || result.amountPurchased == pending.amount)
    }

    /**
     * Returns null without a ref, on IO or HTTP failure, or when the response describes a
     * different order.
     */
    private suspend fun PendingPurchase.readOrderState(data: AccountData): String? {
        val order = ref ?: return null
        val status = try {
            service.purchaseOrderStatus(data.token, order)
        } catch (e: IOException) {
            return null
        } catch (e: HttpException) {
            return null
        }
        return status.state.takeIf { status.ref == order }
    }

    /**
     * Removes the stored attempt, drops the AI cache so access is reloaded, and tracks success
     * with the spent money when it is known.
     */
    private fun PendingPurchase.confirmPurchase(
        data: AccountData,
        attemptState: CheckoutAttemptState
    ): PurchaseResult.Verified {
        clearPending(data.uid, attemptState)
        aiCache = null
        tracking?.let {
            analytics.track(
                "purchase_succeeded",
                buildMap {
                    putAll(it.properties(isLifetime))
                    put("payment_method", it.method)
                    it.spentMoney?.let { amount -> put("spent_money", amount) }
                },
                data.uid
            )
        }
        return PurchaseResult.Verified(itemId, amount)
    }

    /**
     * Attempts without tracking data produce no event.
     */
    private fun trackPurchaseFailed(accountId: String, pending: PendingPurchase, reason: String) {
        val tracking = pending.tracking ?: return
        analytics.track(
            "purchase_failed",
            buildMap {
                tracking.product?.let { put("product", it) }
                put("payment_method", tracking.method)
                put("error_message", reason)
                if (pending.isLifetime) put("is_lifetime", true)
            },
            accountId
        )
    }

    /**
     * Requests the required item when one is given and sends the paywall flag only when it is
     * true. Missing items or ownedItems raise an error.
     */
    private suspend fun readCatalog(
        data: AccountData,
        requiredItemId: Long?,
        includePaywall: Boolean = false
    ): PurchaseCatalog {
        val catalog = service.purchaseCatalog(
            data.token,
            PurchaseCatalogRequest(
                requiredItemIds = listOfNotNull(requiredItemId),
                includePaywall = includePaywall.takeIf { it }
            )
        )
        catalog.items ?: error("Required value was null.")
        catalog.ownedItems ?: error("Required value was null.")
        return catalog
    }

    /**
     * Accepts three selections: an access item with a matching positive variation and no amount,
     * where lifetime also needs duration 12; a streak_freeze consumable with a positive amount and
     * no variation; and a one-time item with neither. For example, lifetime on a 6-month variation
     * fails.
     */
    private fun PurchaseCatalog.requireSelection(
        itemId: Long,
        variationId: Long?,
        isLifetime: Boolean,
        amount: Int?
    ): PurchaseCatalogItem {
        val item = items.orEmpty().firstOrNull { it.id == itemId && it.id > 0 }
            ?: error("Required value was null.")
        val data = item.data ?: error("Required value was null.")
        if (data.type == "access" && amount == null) {
            data.values?.variations.orEmpty().forEach { variation ->
                if (
                    variation.id == variationId &&
                    variation.id > 0 &&
                    (
                        !isLifetime ||
                            variation.duration?.let { it == 12L } == true
                        )
                ) {
                    return item
                }
            }
        }
        if (
            data.type == "consumable" &&
            data.slug == "streak_freeze" &&
            variationId == null &&
            !isLifetime &&
            amount != null &&
            amount > 0
        ) {
            return item
        }
        if (
            data.type == "one-time" &&
            variationId == null &&
            !isLifetime &&
            amount == null
        ) {
            return item
        }
        error("Invalid purchase selection")
    }

    /**
     * Runs block on Dispatchers.IO inside session.withAccount.
     */
    private suspend fun <T> withAccount(block: suspend (AccountData) -> T): T =
        withContext(Dispatchers.IO) { session.withAccount { it.let { data -> block(data) } } }

    private fun pendingOrderKey(uid: String, browserAttemptId: String? = null): String =
        "$market:https://api.learning.example/api/:$uid" +
            browserAttemptId?.let { ":$it" }.orEmpty()

    /**
     * Native markets keep one entry per uid, optionally filtered by attemptId. Browser markets
     * need an attempt id from the argument or from attemptState, and return null without one.
     */
    internal fun findPending(
        uid: String,
        attemptState: CheckoutAttemptState,
        attemptId: String? = null
    ): PendingPurchase? {
        if (market in NATIVE_MARKETS) {
            return pendingOrders.getString(pendingOrderKey(uid), null)
                ?.let { gson.fromJson(it, PendingPurchase::class.java) }
                ?.takeIf { attemptId == null || it.attemptId == attemptId }
        }
        val transactionId = attemptId ?: attemptState.browserAttemptId ?: return null
        val scopedKey = pendingOrderKey(uid, transactionId)
        // Older attempts may be stored under the unscoped or plain uid key; they move to the scoped key.
        listOf(scopedKey, pendingOrderKey(uid), uid).forEach { key ->
            val serialized = pendingOrders.getString(key, null) ?: return@forEach
            // Entries that cannot be parsed, belong to another attempt, or carry a market are
            // skipped.
            val pending = serialized
                .runCatching { gson.fromJson(this, PendingPurchase::class.java) }
                .getOrNull()
                ?.takeIf { it.attemptId == transactionId && it.market == null }
                ?: return@forEach
            // An entry found under an older key is moved to the scoped key in one commit. The
            // check throws if that commit fails.
            check(
                key == scopedKey || pendingOrders.edit()
                    .putString(scopedKey, serialized)
                    .remove(key)
                    .commit()
            )
            // Remembers the attempt id, so later storePending and clearPending calls use the same
            // scoped key.
            attemptState.browserAttemptId = transactionId
            return pending
        }
        return null
    }

    /**
     * Writes synchronously with commit and throws if the write fails. Browser markets key the
     * entry by attempt id and remember that id in attemptState.
     */
    private fun storePending(
        uid: String,
        order: PendingPurchase,
        attemptState: CheckoutAttemptState
    ) {
        val browserAttemptId = order.attemptId.takeIf { market !in NATIVE_MARKETS }
        check(
            pendingOrders.edit()
                .putString(pendingOrderKey(uid, browserAttemptId), gson.toJson(order))
                .commit()
        )
        if (browserAttemptId != null) attemptState.browserAttemptId = browserAttemptId
    }

    /**
     * On browser markets nothing is removed when attemptState holds no attempt id.
     */
    private fun clearPending(uid: String, attemptState: CheckoutAttemptState) {
        val browserAttemptId = if (market in NATIVE_MARKETS) {
            null
        } else {
            attemptState.browserAttemptId ?: return
        }
        check(pendingOrders.edit().remove(pendingOrderKey(uid, browserAttemptId)).commit())
        attemptState.browserAttemptId = null
    }

    /**
     * Persisted as JSON between calls. baseline holds target expiries from before payment;
     * browserCheckout is null when unknown, and reconcile then infers it.
     */
    internal data class PendingPurchase(
        val attemptId: String,
        val itemId: Long,
        val targetIds: List<Long>,
        val baseline: Map<Long, Long>,
        val ref: Long? = null,
        val canAbandon: Boolean = false,
        val isLifetime: Boolean = false,
        val market: PurchaseResult.OpenMarket? = null,
        val marketToken: String? = null,
        val marketVerified: Boolean = false,
        val tracking: PurchaseTracking? = null,
        val browserCheckout: Boolean? = null,
        val amount: Int? = null
    ) {
        /**
         * Abandoning is offered only while no token or verified receipt exists, and only when the
         * attempt is flagged or has no order ref yet. The market handoff is returned only until a
         * token arrives or the receipt is verified.
         */
        fun result() = PurchaseResult.Pending(
            attemptId = attemptId,
            ref = ref,
            canAbandon = !marketVerified && marketToken == null && (canAbandon || ref == null),
            market = market.takeUnless { marketVerified || marketToken != null }
        )
    }

    internal data class PurchaseTracking(
        val product: String?,
        val amount: Int?,
        val spentMoney: Int?,
        val method: String
    ) {
        /**
         * Properties with null values are left out, and is_lifetime is added only when true.
         */
        fun properties(isLifetime: Boolean): Map<String, Any> = buildMap {
            product?.let { put("product", it) }
            amount?.let { put("amount", it) }
            if (isLifetime) put("is_lifetime", true)
        }
    }

    /**
     * loadedAt uses the elapsed-realtime clock.
     */
    internal data class CachedAiAccess(
        val access: AiAccess,
        val loadedAt: Long
    )

    internal data class CachedAiOffer(
        val itemId: Long,
        val locale: Locale,
        val catalog: PlansCatalog,
        val loadedAt: Long
    )

    /**
     * start compares every field except totalToman and hasAdjustment against its request.
     */
    private data class Quote(
        val uid: String,
        val itemId: Long,
        val variationId: Long?,
        val isLifetime: Boolean,
        val totalToman: Long,
        val hasAdjustment: Boolean,
        val amount: Int?
    )
}
