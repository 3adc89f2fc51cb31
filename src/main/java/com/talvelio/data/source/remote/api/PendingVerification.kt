/*
 * Pairs a numeric id with its PendingVerificationData payload.
 */
package com.talvelio.data.source.remote.api

data class PendingVerification(
    val id: Long,
    val data: PendingVerificationData,
)
