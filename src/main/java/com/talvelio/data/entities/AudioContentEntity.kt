/*
 * Describes an audio item by numeric id, text size and path.
 */
package com.talvelio.data.entities

class AudioContentEntity(
    val id: Long,
    val size: String,
    val path: String
)
