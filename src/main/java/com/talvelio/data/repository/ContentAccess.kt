package com.talvelio.data.repository

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.Date

fun String.hasDiamondCoverage(): Boolean =
    this == "gold" ||
        this == "ai" ||
        this == "ai-gold" ||
        startsWith("gold-") ||
        startsWith("ai-gold-")

fun JsonObject.ownershipIsActive(
    gson: Gson,
    now: Date = Date(),
): Boolean = ownershipExpiresAtMillis(gson)?.let { expiresAt -> expiresAt > now.time } == true

fun JsonObject.ownershipExpiresAtMillis(gson: Gson): Long? {
    val expiryDate = get("expiry_date") ?: return null
    // An explicit JSON null means the ownership never expires. A missing field yields null, so the
    // ownership is treated as inactive.
    if (expiryDate.isJsonNull) return Long.MAX_VALUE
    return gson.timestamp(expiryDate)?.time
}

/**
 * Only string primitives are parsed. A parse failure gives null instead of throwing.
 */
fun Gson.timestamp(raw: JsonElement?): Date? =
    raw?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
        ?.let { element -> runCatching { fromJson(element, Date::class.java) }.getOrNull() }
