/*
 * Single numeric checksum value, held as Long for 64-bit numbers.
 */
package com.talvelio.data.source.remote.api

data class Checksum(
    val checksum: Long,
)
