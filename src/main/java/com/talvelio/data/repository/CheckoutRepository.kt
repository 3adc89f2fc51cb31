package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.PurchaseCatalogItem

/**
 * Non-positive and duplicate ids are dropped; if none remain, the item grants its own id.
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
        // Baseline 100, now 150: expiry 200 counts, 120 does not. Lifetime needs Long.MAX_VALUE.
        if (isLifetime || baseline[itemId] == Long.MAX_VALUE) expiry == Long.MAX_VALUE
        else expiry > now && (baseline[itemId]?.let { expiry > it } ?: true)
    }
