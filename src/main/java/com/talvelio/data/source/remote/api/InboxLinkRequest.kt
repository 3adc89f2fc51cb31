/*
 * Body for getInboxLink, serialized with the field names id and type as written.
 */
package com.talvelio.data.source.remote.api

data class InboxLinkRequest(
    val id: Long,
    val type: String
)
