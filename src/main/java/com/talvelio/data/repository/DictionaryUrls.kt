package com.talvelio.data.repository

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Returns the template only if it contains a %s placeholder and is an HTTPS URL. */
fun dictionaryOnlineTemplate(advertised: String?): String? {
    val template = advertised?.takeIf { "%s" in it } ?: return null
    // Strings that don't parse as an HTTP(S) URL also yield null.
    return template.takeIf { it.toHttpUrlOrNull()?.isHttps == true }
}

/**
 * Unparseable URLs come back unchanged; otherwise any existing theme parameter is replaced.
 */
fun dictionaryUrlWithTheme(url: String, darkTheme: Boolean): String {
    val parsed = url.toHttpUrlOrNull() ?: return url
    return parsed.newBuilder().setQueryParameter("theme", if (darkTheme) "dark" else "light").build().toString()
}
