package com.talvelio.data.repository

import com.google.gson.Gson
import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.AiChatMessage
import com.talvelio.data.source.remote.api.AiChatRequest
import com.talvelio.data.source.remote.api.AiQuestionMessage
import com.talvelio.data.source.remote.api.AiQuestionRequest
import javax.inject.Inject

/**
 * Every call goes through withToken, so each request carries the current session token and never
 * runs for an account other than the expected one.
 */
class AiRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
    private val gson: Gson
) {
    /**
     * With the default null, no account is checked and access is fetched for whichever account is
     * current.
     */
    suspend fun access(expectedAccount: String? = null) = withToken(expectedAccount) { fetchAiAccess(api, it, gson) }

    /**
     * The uid returned here is what expectedAccount is compared against; a mismatch makes a call
     * throw IllegalStateException before any request is made.
     */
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
            // The question kind is always ASK_ABOUT_MEDIACAST here.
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
