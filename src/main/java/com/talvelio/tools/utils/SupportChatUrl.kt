/*
 * Builds the support chat url. Email and phone become query parameters only when present and not
 * blank, and platform=android is always added.
 */
package com.talvelio.tools.utils

import com.talvelio.usecase.accountManager.AccountData
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

// Support chat address, the one the older InboxActivity (com.talvelio.common) opened.
const val CHAT_BASE_URL = "https://app.example/chat/?"

fun newSupportChatUrl(accountData: AccountData?): HttpUrl =
    CHAT_BASE_URL.removeSuffix("?").toHttpUrl().newBuilder().apply {
        accountData?.email?.takeIf(String::isNotBlank)?.let { addQueryParameter("email", it) }
        accountData?.phone?.takeIf(String::isNotBlank)?.let { addQueryParameter("phone", it) }
        addQueryParameter("platform", "android")
    }.build()
