/*
 * Result of getInboxLink; link is nullable, so callers must handle a missing value.
 */
package com.talvelio.data.source.remote.api

data class InboxLinkResponse(
    val link: String?
)
