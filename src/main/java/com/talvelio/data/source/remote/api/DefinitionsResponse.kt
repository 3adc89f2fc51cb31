/*
 * Wraps a nullable list of Definition records from a response body.
 */
package com.talvelio.data.source.remote.api

data class DefinitionsResponse(
    val definitions: List<Definition>?
)
