package com.talvelio.data.repository

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

private val conversationTypes = setOf("support", "consult", "forum")

// Only plain HTTPS URLs without credentials can point to an inbox page.
private fun HttpUrl.isInboxPage(type: String): Boolean {
    if (port != 443 || username.isNotEmpty() || password.isNotEmpty()) return false
    // A trailing slash is ignored, so "/chat/" matches "/chat".
    val path = encodedPath.removeSuffix("/")
    return when (type) {
        "support" -> host == "app.example" && path == "/chat"
        "consult" -> host == "https://api.app.example/api/v1/".toHttpUrl().host &&
            path == "/api/resources/viewMessageFrontend"
        else -> false
    }
}

private fun HttpUrl.withInboxClientParameters(token: String): HttpUrl {
    val requiredParameters = mapOf(
        "app_version" to "9.4.0",
        "app_name" to "Sample App",
        "auth" to token,
    )
    // Drops any existing app_version, app_name or auth pairs so each appears only once. Indexes
    // line up because both sides split on '&'. An emptied query becomes null and is removed.
    val strippedQuery = encodedQuery
        ?.split('&')
        ?.filterIndexed { index, _ -> queryParameterName(index) !in requiredParameters }
        ?.joinToString("&")
        ?.takeIf(String::isNotEmpty)
    return newBuilder()
        .encodedQuery(strippedQuery)
        .apply {
            requiredParameters.forEach { (name, value) -> addQueryParameter(name, value) }
        }
        .build()
}
