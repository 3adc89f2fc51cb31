/*
 * Interprets the server's content-access response for course, download, Leitner and energy
 * entitlements, and caches parts of it per account through CatalogCacheDao. read fetches the
 * response, returns it for the pure checks here and stores the energy item's title plus a JSON
 * snapshot of ownership expiries, which hasCachedAccess later consults without the network.
 * Ownership activity rests on an expiry_date field, where JSON null means no expiry and a missing
 * or unparseable value means inactive. The Leitner energy unlock lives in a separate one-hour
 * cache row with its own save, read and clear calls.
 */
package com.talvelio.data.repository

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.local.entities.CatalogCacheEntity
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.AccessCatalogItem
import com.talvelio.data.source.remote.api.ContentAccessRequest
import com.talvelio.data.source.remote.api.ContentAccessResponse
import com.talvelio.data.source.remote.api.EnergyRequest
import com.talvelio.usecase.accountManager.AccountData

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.HttpException

/**
 * True for the gold, ai and ai-gold slugs and their dash-suffixed variants such as gold-de;
 * diamond itself is not in the set.
 */
fun String.hasDiamondCoverage(): Boolean =
    this == "gold" ||
        this == "ai" ||
        this == "ai-gold" ||
        startsWith("gold-") ||
        startsWith("ai-gold-")

/**
 * The expiry must be strictly later than now, so an expiry equal to now.time is inactive, and a
 * missing or unparseable expiry_date gives false.
 */
fun JsonObject.ownershipIsActive(
    gson: Gson,
    now: Date = Date(),
): Boolean = ownershipExpiresAtMillis(gson)?.let { expiresAt -> expiresAt > now.time } == true

fun JsonObject.ownershipExpiresAtMillis(gson: Gson): Long? {
    val expiryDate = get("expiry_date") ?: return null
    // An explicit JSON null means the ownership never expires.
    if (expiryDate.isJsonNull) return Long.MAX_VALUE
    return gson.timestamp(expiryDate)?.time
}

/**
 * Only JSON strings are parsed, using the Date format of the given Gson; numbers, objects and
 * parse failures all yield null.
 */
fun Gson.timestamp(raw: JsonElement?): Date? =
    raw?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
        ?.let { element -> runCatching { fromJson(element, Date::class.java) }.getOrNull() }

/**
 * Reads course-access entitlements from the server and caches them per account.
 */
class ContentAccess @Inject constructor(
    private val api: AcademyApi,
    private val gson: Gson,
    database: AppDatabase,
) {
    private val cache: CatalogCacheDao = database.catalogCacheDao()

    /**
     * Reads content access and caches the energy item's title and the course ownerships.
     */
    internal suspend fun read(
        account: AccountData,
        catalogId: Long?,
        includeAi: Boolean = false,
    ): ContentAccessResponse {
        val response = try {
            api.contentAccess(
                token = account.token,
                request = ContentAccessRequest(
                    requiredItemIds = listOfNotNull(catalogId),
                    learningLanguage = if (includeAi) "en" else null,
                ),
            )
        } catch (authFailure: HttpException) {
            // On 401 or 403 the ownership snapshot is dropped, so hasCachedAccess reports no
            // access afterwards; other HTTP and non-HTTP errors leave the cache untouched, and
            // every error is rethrown.
            if (authFailure.code() == 401 || authFailure.code() == 403) {
                cache
                    .remove(account.uid, OWNERSHIP, listOf(OWNERSHIP_ID))
            }
            throw authFailure
        }
        val records = mutableListOf<CatalogCacheEntity>()

        // Cache the energy item's title when it is present and not blank.
        energyItem(response)
            ?.let { energyItem ->
                val title = energyItem.data?.title?.trim()
                if (!title.isNullOrEmpty()) {
                    records += CatalogCacheEntity(account.uid, PURCHASABLE_TITLE, energyItem.id, title)
                }
            }

        val items = response.items
        val ownedItems = response.ownedItems
        // The snapshot is written only when both lists are present, so a response lacking either
        // keeps the previous snapshot; an empty owned list still writes an empty snapshot.
        if (items != null && ownedItems != null) {
            val slugById = subscriptionSlugs(response)
            // Owned items without expiry_date or with an unparseable one are dropped; a null
            // expiry is stored as Long.MAX_VALUE.
            val entries = ownedItems.mapNotNull { ownedItem ->
                val expiryDate = ownedItem.data?.get("expiry_date") ?: return@mapNotNull null
                val expiresAt = when {
                    expiryDate.isJsonNull -> Long.MAX_VALUE
                    else -> gson.timestamp(expiryDate)?.time ?: return@mapNotNull null
                }
                CachedEntitlement(
                    itemId = ownedItem.id,
                    expiresAt = expiresAt,
                    subscriptionSlug = slugById[ownedItem.id],
                )
            }
            records += CatalogCacheEntity(
                accountId = account.uid,
                kind = OWNERSHIP,
                id = OWNERSHIP_ID,
                payload = gson.toJson(CachedOwnership(entries = entries)),
            )
        }
        // Title and ownership records are saved in one call, and nothing is written when neither
        // was produced.
        if (records.isNotEmpty()) cache.save(records)
        return response
    }

    /**
     * Locale-aware coverage check against the cached ownerships; the cache is only read.
     */
    @Suppress("unused")
    internal suspend fun hasCachedAccess(
        account: AccountData,
        catalogId: Long?,
        language: ExploreLanguage?,
    ): Boolean {
        // Exactly one row is expected; none or several give null and so no access.
        val payload = cache
            .get(account.uid, OWNERSHIP, listOf(OWNERSHIP_ID))
            .singleOrNull()
            ?.payload ?: return false
        val cached = try {
            gson.fromJson(payload, CachedOwnership::class.java)
        } catch (_: JsonParseException) {
            return false
        }
        val now = System.currentTimeMillis()
        val ownedItems = cached?.entries.orEmpty()
        if (ownedItems.isEmpty()) return false
        return ownedItems.any { ownedItem ->
            val slug = ownedItem.subscriptionSlug ?: if (ownedItem.coversEnglish == true) "gold" else null
            coversCourse(ownedItem.itemId, slug, catalogId, language) && ownedItem.expiresAt > now
        }
    }

    /** Builds the AI access from the response. */
    internal fun aiAccess(response: ContentAccessResponse): AiAccess = response.toAiAccess(gson)

    /** Checks the response's active ownerships for coverage of the requested course. */
    internal fun hasVerifiedAccess(
        response: ContentAccessResponse,
        catalogId: Long?,
        language: ExploreLanguage?,
    ): Boolean {
        val slugById = subscriptionSlugs(response)
        val now = Date()
        // One owned item must both cover the course and be active at the same instant; a null
        // expiry counts as active.
        return response.ownedItems.orEmpty().any { ownedItem ->
            coversCourse(ownedItem.id, slugById[ownedItem.id], catalogId, language) &&
                ownedItem.data?.ownershipIsActive(gson, now) == true
        }
    }

    /**
     * Downloads require an access ownership that is still active three months from [now].
     */
    internal fun hasDownloadAccess(
        response: ContentAccessResponse,
        now: Date = Date(),
    ): Boolean {
        // Only positive-id access items count and slugs are ignored, so any active access
        // ownership qualifies whatever course it covers.
        val classroomIds = response.items.orEmpty()
            .filter { item -> item.id > 0L && item.data?.type == "access" }
            .mapTo(mutableSetOf()) { item -> item.id }
        // Three calendar months are added in UTC; a start on the 31st clamps to the 30th when the
        // target month has 30 days.
        val requiredUntil = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            .apply {
                time = now
                add(Calendar.MONTH, 3)
            }
            .time
        // A null expiry always passes, while an expiry inside the three-month window fails.
        return response.ownedItems.orEmpty().any { ownedItem ->
            ownedItem.id in classroomIds &&
                ownedItem.data?.ownershipIsActive(gson, requiredUntil) == true
        }
    }

    /** Maps the IDs of access catalog items to their slugs. */
    private fun subscriptionSlugs(response: ContentAccessResponse): Map<Long, String> =
        response.items.orEmpty().mapNotNull { item ->
            val slug = item.data?.slug?.takeIf { item.data.type == "access" }
            // Only access items with a slug appear; on duplicate ids toMap keeps the last slug.
            slug?.let { item.id to it }
        }.toMap()

    /** Matches the catalog ID itself, Diamond, or the Gold slug of the given language. */
    private fun coversCourse(
        itemId: Long,
        slug: String?,
        catalogId: Long?,
        language: ExploreLanguage?,
    ): Boolean {
        // English uses the bare gold slug, other languages gold- followed by their code.
        val localizedGold = language?.let {
            if (it == ExploreLanguage.ENGLISH) "gold" else "gold-${it.code}"
        }
        // && binds tighter than ||, so the course matches its own id, any diamond slug, or the
        // localized gold slug; with a null catalogId and language only diamond can match.
        return catalogId != null && itemId == catalogId ||
            slug == "diamond" ||
            localizedGold != null && slug == localizedGold
    }

    internal fun hasLeitnerAccess(
        response: ContentAccessResponse,
        catalogId: Long?,
    ): Boolean {
        // Both lists are required; a response missing either throws IllegalStateException.
        val items = checkNotNull(response.items)
        val ownedItems = checkNotNull(response.ownedItems)

        // Without a Leitner catalog ID, fall back to the verified English course coverage.
        if (catalogId == null) {
            return hasVerifiedAccess(response, catalogId = null, language = ExploreLanguage.ENGLISH)
        }

        val now = Date()
        val activeIds = ownedItems
            .filter { it.data?.ownershipIsActive(gson, now) == true }
            .mapTo(mutableSetOf()) { it.id }
        // Actively owning the Leitner catalog item itself is enough.
        if (catalogId in activeIds) return true

        // Otherwise the catalog item must be an access item whose slug has Diamond coverage, and
        // an active diamond access item must be owned. Example: a catalog slug of gold-de plus an
        // active diamond ownership passes; a null slug is read as empty and fails.
        val catalogItem = items.firstOrNull { it.id == catalogId }
        return catalogItem?.data
            ?.takeIf { it.type == "access" }
            ?.let { (it.slug ?: "").hasDiamondCoverage() } == true &&
            items.any { it.id in activeIds && it.data?.slug == "diamond" && it.data.type == "access" }
    }

    /**
     * Returns the cached Leitner energy unlock, marked as unconfirmed when it was saved without
     * confirmation. Expired entries act as absent.
     */
    internal suspend fun cachedLeitnerEnergyUnlock(account: AccountData): CachedLeitnerEnergyUnlock? {
        val cached = cache
            .get(account.uid, LEITNER_ENERGY_UNLOCK, listOf(LEITNER_ENERGY_UNLOCK_ID))
            .singleOrNull()
            ?.payload ?: return null
        // The payload is the expiry in epoch milliseconds, prefixed with unconfirmed: when saved
        // unconfirmed; a non-numeric remainder reads as absent.
        val confirmed = cached.removePrefix(UNCONFIRMED_PREFIX)
        val expiresAt = confirmed.toLongOrNull() ?: return null
        // Expired rows are only ignored here, not deleted.
        if (expiresAt <= System.currentTimeMillis()) return null
        return when {
            cached.startsWith(UNCONFIRMED_PREFIX) -> CachedLeitnerEnergyUnlock.UNCONFIRMED
            else -> CachedLeitnerEnergyUnlock.ACTIVE
        }
    }

    internal suspend fun saveLeitnerEnergyUnlock(account: AccountData, confirmed: Boolean) {
        // Example: saving unconfirmed at time T stores unconfirmed:(T + 3600000).
        val validUntil = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
        val payload = if (confirmed) validUntil.toString() else "$UNCONFIRMED_PREFIX$validUntil"
        cache.save(
            listOf(
                CatalogCacheEntity(
                    accountId = account.uid,
                    kind = LEITNER_ENERGY_UNLOCK,
                    id = LEITNER_ENERGY_UNLOCK_ID,
                    payload = payload,
                )
            )
        )
    }

    internal suspend fun clearLeitnerEnergyUnlock(account: AccountData) {
        cache.remove(
            account.uid,
            LEITNER_ENERGY_UNLOCK,
            listOf(LEITNER_ENERGY_UNLOCK_ID),
        )
    }

    /**
     * Returns the server-owned energy item and freshly parsed balance from the content-access response.
     */
    internal fun readEnergy(response: ContentAccessResponse): Pair<Long, EnergyBalance> {
        // Throws when the response has no energy item; energyBalance throws when that item's owned
        // balance is missing or invalid.
        val item = checkNotNull(energyItem(response)) { "The energy item is unavailable." }
        return item.id to energyBalance(response, item.id)
    }

    /**
     * Reads the cached title of the energy item with [itemId].
     */
    internal suspend fun cachedEnergyTitle(account: AccountData, itemId: Long): String? =
        cache
            .get(account.uid, PURCHASABLE_TITLE, listOf(itemId))
            .singleOrNull()
            ?.payload

    /**
     * Null when the response has no energy item, without querying the cache.
     */
    internal suspend fun cachedEnergyTitle(
        account: AccountData,
        response: ContentAccessResponse,
    ): String? = energyItem(response)?.let { item -> cachedEnergyTitle(account, item.id) }

    /** Consumes energy of [itemId] and returns the balance from the server's response. */
    internal suspend fun consumeEnergy(token: String, itemId: Long): EnergyBalance =
        api.consumeEnergy(token, EnergyRequest(itemId)).let { response ->
            energyBalance(response, itemId)
        }

    /**
     * Takes the first positive-id item whose slug and type are both energy.
     */
    private fun energyItem(response: ContentAccessResponse): AccessCatalogItem? =
        // Catalog type `access` is ownership, while `energy` is the energy grant.
        response.items.orEmpty().firstOrNull { item ->
            item.data?.slug == "energy" &&
                item.data.type == "energy" &&
                item.id > 0
        }

    /** Extracts only the two required numeric facts. */
    private fun energyBalance(response: ContentAccessResponse, itemId: Long): EnergyBalance {
        // The balance lives in the data of the owned item with the same id; if it is absent the
        // call throws.
        val data = checkNotNull(response.ownedItems.orEmpty().firstOrNull { it.id == itemId }?.data) {
            "The account's energy balance is unavailable."
        }
        return EnergyBalance(
            remainingAmount = data.energyAmount("remaining_amount"),
            maxAmount = data.energyAmount("max_amount"),
            nextRefillAt = gson.timestamp(data["next_refill_date"]),
        )
    }

    /** Reads a non-negative integer count from a JSON number; anything else is rejected. */
    private fun JsonObject.energyAmount(field: String): Int =
        get(field)
            ?.takeIf { value -> value.isJsonPrimitive && value.asJsonPrimitive.isNumber }
            ?.asString
            ?.toIntOrNull()
            ?.takeIf { it >= 0 }
            ?: throw IllegalStateException("Invalid energy balance.")

    /**
     * Serialized with the injected Gson as the ownership payload; field names become the stored
     * keys, so renaming them changes how earlier payloads read back.
     */
    private data class CachedOwnership(
        val entries: List<CachedEntitlement>,
    )

    /**
     * expiresAt is epoch milliseconds, with Long.MAX_VALUE meaning no expiry.
     */
    private data class CachedEntitlement(
        val itemId: Long,
        val expiresAt: Long,
        val subscriptionSlug: String?,
        val coversEnglish: Boolean? = null,
    )

    private companion object {
        const val OWNERSHIP = "course-ownership"
        // Fixed ids keep one ownership row and one unlock row per account, while title rows are
        // keyed by the energy item's id.
        const val OWNERSHIP_ID = 0L
        const val PURCHASABLE_TITLE = "purchasable-title"
        // Leitner energy unlocks are cached for one hour.
        const val LEITNER_ENERGY_UNLOCK = "leitner-energy-unlock"
        const val LEITNER_ENERGY_UNLOCK_ID = 0L
        const val UNCONFIRMED_PREFIX = "unconfirmed:"
    }
}
