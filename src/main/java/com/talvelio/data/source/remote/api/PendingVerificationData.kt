package com.talvelio.data.source.remote.api

/**
 * type names the channel being verified ("email" or "phone"); value is the pending address.
 */
data class PendingVerificationData(
    val type: String?,
    val value: String?,
)
