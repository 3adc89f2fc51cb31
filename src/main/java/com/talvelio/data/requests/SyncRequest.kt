/*
 * Bundles seven lists of local entities and a version number into a sync request body that Gson
 * serializes under snake_case keys. Besides being serialized, the request builds a readable
 * summary of which lists carry data, naming each non-empty list with its size.
 */
package com.talvelio.data.requests

import com.google.gson.annotations.SerializedName
import com.talvelio.data.entities.ExperienceEntity
import com.talvelio.data.entities.PartStudiesEntity
import com.talvelio.data.entities.SessionStartEntity
import com.talvelio.data.entities.StatisticsEntity
import com.talvelio.data.entities.UserCollectionEntity
import com.talvelio.data.entities.UserPartEntity
import com.talvelio.data.entities.UserWordEntity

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
     * True only when all seven lists are empty; the version field plays no part in the check.
     */
    private fun isAllEmpty(): Boolean {
        return userCollections.isEmpty()
                && userWords.isEmpty()
                && userParts.isEmpty()
                && partStudies.isEmpty()
                && statistics.isEmpty()
                && experiences.isEmpty()
                && sessionStart.isEmpty()
    }

    /**
     * Returns a fixed message when nothing is pending; otherwise it names each non-empty list with
     * its count. For example, two user words and one statistic give "new data from client:
     * <userWords[2], statistics[1]>".
     */
    fun getTablesNameOfNewData(): String {
        return if (isAllEmpty()) {
            "no new data from client"
        } else {
            val tablesName = mutableListOf<String>()
            // The order of these checks sets the order in the summary, which differs from
            // declaration order: userParts, partStudies and statistics come before experiences.
            if (userCollections.isNotEmpty()) tablesName.add("userCollections[${userCollections.size}]")
            if (userWords.isNotEmpty()) tablesName.add("userWords[${userWords.size}]")
            if (userParts.isNotEmpty()) tablesName.add("userParts[${userParts.size}]")
            if (partStudies.isNotEmpty()) tablesName.add("partStudies[${partStudies.size}]")
            if (statistics.isNotEmpty()) tablesName.add("statistics[${statistics.size}]")
            if (experiences.isNotEmpty()) tablesName.add("experiences[${experiences.size}]")
            if (sessionStart.isNotEmpty()) tablesName.add("sessionStart[${sessionStart.size}]")

            "new data from client: ${tablesName.joinToString(", ", "<", ">")}"
        }
    }
}
