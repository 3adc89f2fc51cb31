/*
 * AI character data read from JSON; any of its fields may be null.
 */
package com.talvelio.data.source.remote.api

data class AiCharacter(
    val id: Long?,
    val name: String?,
    val thumbnail: String?,
)
