package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.ContentAccessRequest
import com.talvelio.data.source.remote.api.ContentAccessResponse

suspend fun AcademyApi.fetchAiAccess(
    accessToken: String,
    gson: Gson
): AiAccess {
    val response = contentAccess(
        accessToken,
        ContentAccessRequest(emptyList(), "en")
    )
    return response.toAiAccess(gson)
}

fun ContentAccessResponse.toAiAccess(
    gson: Gson
): AiAccess {
    // Throws IllegalStateException if items or ownedItems is null. Only entries with a positive id
    // and type "access" count.
    val accessItems = checkNotNull(items).filter { it.id > 0L && it.data?.type == "access" }
    val accessItem = accessItems.firstOrNull { it.data?.slug == "ai" }
    // Owning the "ai" or the "diamond" item grants access, but accessContentId always comes from
    // the "ai" item.
    val accessIds = accessItems
        .filter { it.data?.slug in setOf("ai", "diamond") }
        .mapTo(LinkedHashSet()) { it.id }
    // Latest ownership expiry among owned AI items; an expiry already in the past counts as no access
    val latestExpiry = checkNotNull(ownedItems).asSequence()
        .filter { it.id in accessIds }
        .mapNotNull { it.data?.ownershipExpiresAtMillis(gson) }
        .maxOrNull()
        ?.takeIf { it > System.currentTimeMillis() }
    return AiAccess(
        hasAccess = latestExpiry != null,
        accessContentId = accessItem?.id,
        expiresAtMillis = latestExpiry
    )
}
