/*
 * Gives the AI features calls to the academy API under the signed-in account. Each public call
 * runs through withToken, which reads the current session account, checks it against the expected
 * uid when one is given, and passes its token to the API call. Access is found by asking for
 * content access and reducing the response to an AiAccess that holds the catalog id of the "ai"
 * item and the latest future ownership expiry.
 */
package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.AiChatMessage
import com.talvelio.data.source.remote.api.AiChatRequest
import com.talvelio.data.source.remote.api.AiQuestionMessage
import com.talvelio.data.source.remote.api.AiQuestionRequest
import com.talvelio.data.source.remote.api.ContentAccessRequest
import com.talvelio.data.source.remote.api.ContentAccessResponse
import javax.inject.Inject

class AiRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val gson: Gson
) {
    /**
     * With no argument the expected account is null, so the account check is skipped.
     */
    suspend fun access(expectedAccount: String? = null) = withToken(expectedAccount) { api.fetchAiAccess(it, gson) }

    suspend fun accountId() = session.withAccount { it.uid }

    suspend fun createChat(expectedAccount: String?, request: AiChatRequest) =
        withToken(expectedAccount) { api.createAiChat(it, request) }

    suspend fun sendChat(expectedAccount: String?, threadId: Long, text: String) =
        withToken(expectedAccount) { api.sendAiChat(it, AiChatMessage(threadId, text)) }

    suspend fun createQuestion(expectedAccount: String?, request: AiQuestionRequest) =
        withToken(expectedAccount) { api.createAiQuestion(it, request) }

    suspend fun sendQuestion(expectedAccount: String?, id: Long, text: String, language: String) =
        withToken(expectedAccount) {
            api.sendAiQuestion(it, AiQuestionMessage(id, text, language))
        }

    suspend fun questions(expectedAccount: String?, sessionId: Long, page: Int) =
        withToken(expectedAccount) {
            api.listAiQuestions(it, sessionId, "ASK_ABOUT_MEDIACAST", page)
        }

    suspend fun questionHistory(expectedAccount: String?, id: Long, page: Int) =
        withToken(expectedAccount) { api.aiQuestionHistory(it, id, page) }

    // Runs the call with the session token; if an account is expected, the current one must match it.
    private suspend fun <T> withToken(
        expectedAccount: String?,
        call: suspend (String) -> T
    ) = session.withAccount { account ->
        check(expectedAccount == null || account.uid == expectedAccount)
        call(account.token)
    }
}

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
    // checkNotNull throws if items is null; only items with a positive id and data type "access"
    // are kept.
    val accessItems = checkNotNull(items).filter { it.id > 0L && it.data?.type == "access" }
    val accessItem = accessItems.firstOrNull { it.data?.slug == "ai" }
    // Owning either the "ai" or the "diamond" item counts toward access; the set drops duplicate
    // ids.
    val accessIds = accessItems
        .filter { it.data?.slug in setOf("ai", "diamond") }
        .mapTo(LinkedHashSet()) { it.id }
    // Latest ownership expiry among owned AI items; an expiry already in the past counts as no access
    val latestExpiry = checkNotNull(ownedItems).asSequence()
        .filter { it.id in accessIds }
        .mapNotNull { it.data?.ownershipExpiresAtMillis(gson) }
        .maxOrNull()
        ?.takeIf { it > System.currentTimeMillis() }
    // If owned expiries are now−1000 and now+5000, the max now+5000 gives hasAccess true; with
    // only past expiries hasAccess is false while catalogItemId may still be set.
    return AiAccess(
        hasAccess = latestExpiry != null,
        catalogItemId = accessItem?.id,
        expiresAtMillis = latestExpiry
    )
}
