/*
 * Fetches a question explanation as HTML through the account session, throwing
 * IllegalStateException on an account mismatch, non-HTML response or blank body.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.AcademyApi
import com.talvelio.data.source.remote.api.QuestionExplanationRequest
import javax.inject.Inject

class QuestionExplanationRepository @Inject constructor(
    private val api: AcademyApi,
    private val session: AccountSession,
) {
    suspend fun explain(accountUid: String, request: QuestionExplanationRequest): String {
        return session.withAccount { account ->
            // The active account must be the one the explanation was requested for
            check(account.uid == accountUid)
            // use closes the response body after reading, even when a check throws.
            api.explainQuestion(account.token, request).use { body ->
                val type = body.contentType()
                // A null content type makes the first comparison false, so check fails instead of
                // dereferencing null.
                check(type?.type == "text" && type.subtype == "html")
                body.string().also { check(it.isNotBlank()) }
            }
        }
    }
}
