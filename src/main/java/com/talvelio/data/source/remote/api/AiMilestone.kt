/*
 * Holds only a nullable title; AiMetadata keeps a list of these.
 */
package com.talvelio.data.source.remote.api

data class AiMilestone(
    val title: String?,
)
