package com.talvelio.data.source.local.entities

/**
 * This is a plain class, so equality is by reference and there is no copy().
 */
class AudioContentEntity(
    val id: Long,
    val size: String,
    val path: String,
)
