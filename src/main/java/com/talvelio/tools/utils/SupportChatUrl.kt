package com.talvelio.tools.utils

import com.talvelio.common.CHAT_BASE_URL
import com.talvelio.usecase.accountManager.AccountData
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

fun newSupportChatUrl(accountData: AccountData?): HttpUrl =
    CHAT_BASE_URL.removeSuffix("?").toHttpUrl().newBuilder().apply {
        accountData?.email?.takeIf(String::isNotBlank)?.let { addQueryParameter("email", it) }
        accountData?.phone?.takeIf(String::isNotBlank)?.let { addQueryParameter("phone", it) }
        addQueryParameter("platform", "android")
    }.build()
