/*
 * Name and thumbnail strings for an activity character; either may be null.
 */
package com.talvelio.data.source.remote.api

data class ActivityCharacter(
    val name: String?,
    val thumbnail: String?
)
