package com.talvelio.data.source.local.entities

/**
 * Holds one Long version per accountId; both values must always be given.
 */
data class StudySyncVersionEntity(
    val accountId: String,
    val version: Long
)
