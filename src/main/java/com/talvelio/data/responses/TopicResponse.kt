/*
 * Wraps the parsed topic list plus an optional topic creation URL.
 */
package com.talvelio.data.responses

import com.google.gson.annotations.SerializedName

data class TopicResponse(
    @SerializedName("topics") val topics: List<TopicItem>,
    @SerializedName("topic_creation_url") val topicCreationUrl: String? = "",
)
