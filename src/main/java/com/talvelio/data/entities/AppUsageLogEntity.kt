/*
 * Records a single app usage event by its Long timestamp.
 */
package com.talvelio.data.entities

data class AppUsageLogEntity(
    val timestamp: Long
)
