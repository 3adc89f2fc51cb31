/*
 * Pairs a Long checksum with nullable settings data, under the JSON keys checksum and data.
 */
package com.talvelio.data.source.remote.api

data class StudentSettings(
    val checksum: Long?,
    val data: StudentSettingsData?
)
