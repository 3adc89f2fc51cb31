package com.talvelio.data.source.local.entities

/**
 * Equality rests on the timestamp alone, so entries with equal timestamps are equal.
 */
data class AppUsageLogEntity(
    val timestamp: Long,
)
