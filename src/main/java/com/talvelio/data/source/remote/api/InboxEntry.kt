/*
 * Gson model of one inbox row; every field but id is nullable, so absent keys stay null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class InboxEntry(
    val id: Long,
    val type: String?,
    val title: String?,
    val summary: String?,
    val unread: Int?,
    @SerializedName("contact_id") val contactId: Long?,
    @SerializedName("last_message_at") val lastMessageAt: String?
)
