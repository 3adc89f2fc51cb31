/*
 * Builds a repeatable storage file name from a name-based UUID of the account id and URL. The
 * extension is the URL's last path segment suffix if it is 1–8 letters or digits, otherwise bin.
 */
@file:JvmName("OfflineFilesKt")

package com.talvelio.data.repository

import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal fun interactiveStorageUrl(accountId: String, url: String): String {
    val extension = url.toHttpUrlOrNull()?.pathSegments?.lastOrNull()?.substringAfterLast('.', "")
        ?.takeIf { it.length in 1..8 && it.all(Char::isLetterOrDigit) }
        ?: "bin"
    val identity = "$accountId\n$url".toByteArray(Charsets.UTF_8)
    return "activity-${UUID.nameUUIDFromBytes(identity)}.$extension"
}
