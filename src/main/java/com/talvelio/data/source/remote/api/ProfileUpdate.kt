/*
 * Holds profile edits; every field defaults to null, so callers set only what changes.
 */
package com.talvelio.data.source.remote.api

data class ProfileUpdate(
    val username: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val name: String? = null
)
