/*
 * Request body that Gson serializes to send the client's local rows, as seven lists of entity
 * types plus a version number that defaults to 0. Each property is mutable, so callers can fill or
 * replace lists after construction. getTablesNameOfNewData reads only the lists' sizes and builds
 * a readable summary of which lists carry rows.
 */
package com.talvelio.data.source.remote.requests

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.local.entities.ExperienceEntity
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.SessionStartEntity
import com.talvelio.data.source.local.entities.StatisticsEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.data.source.local.entities.UserWordEntity

data class SyncRequest(
    @SerializedName("version")
    var version: Int = 0,

    @SerializedName("user_collections")
    var userCollections: List<UserCollectionEntity>,

    @SerializedName("user_words")
    var userWords: List<UserWordEntity>,

    @SerializedName("experiences")
    var experiences: List<ExperienceEntity>,

    @SerializedName("user_parts")
    var userParts: List<UserPartEntity>,

    @SerializedName("part_studies")
    var partStudies: List<PartStudiesEntity>,

    @SerializedName("statistics")
    var statistics: List<StatisticsEntity>,

    @SerializedName("session_start")
    var sessionStart: List<SessionStartEntity>
) {
    /**
     * Only the seven lists are checked, so version has no effect on whether the request counts as
     * empty.
     */
    private fun isAllEmpty() =
        userCollections.isEmpty() &&
                userWords.isEmpty() &&
                userParts.isEmpty() &&
                partStudies.isEmpty() &&
                statistics.isEmpty() &&
                experiences.isEmpty() &&
                sessionStart.isEmpty()

    /**
     * Example: with 3 userWords, 1 statistics row and all other lists empty, the result is "new
     * data from client: <userWords[3], statistics[1]>". Entries follow this if-chain's order, so
     * experiences is listed after statistics.
     */
    fun getTablesNameOfNewData() = when {
        // Returning here means the joined form never appears with an empty "<>" list.
        isAllEmpty() -> "no new data from client"
        else -> {
            val tables = mutableListOf<String>()

            if (userCollections.isNotEmpty())
                tables.add("userCollections[${userCollections.size}]")
            if (userWords.isNotEmpty())
                tables.add("userWords[${userWords.size}]")
            if (userParts.isNotEmpty())
                tables.add("userParts[${userParts.size}]")
            if (partStudies.isNotEmpty())
                tables.add("partStudies[${partStudies.size}]")
            if (statistics.isNotEmpty())
                tables.add("statistics[${statistics.size}]")
            if (experiences.isNotEmpty())
                tables.add("experiences[${experiences.size}]")
            if (sessionStart.isNotEmpty())
                tables.add("sessionStart[${sessionStart.size}]")

            "new data from client: " + tables.joinToString(separator = ", ", prefix = "<", postfix = ">")
        }
    }
}
