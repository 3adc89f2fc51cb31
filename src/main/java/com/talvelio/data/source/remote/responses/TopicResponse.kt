/*
 * Wraps the topic list with a nullable creation URL that defaults to an empty string.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName

data class TopicResponse(
    @SerializedName("topics")
    val topics: List<TopicItem>,

    @SerializedName("topic_creation_url")
    val topicCreationUrl: String? = ""
)
