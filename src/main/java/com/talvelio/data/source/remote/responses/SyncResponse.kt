/*
 * Maps a sync payload from the API onto a version number and seven lists of local entity types,
 * each bound to a snake_case JSON key through Gson. Once parsed, the object can describe itself
 * for logging: getTablesNameOfNewData checks the lists through isAllEmpty and then names each
 * non-empty one with its size.
 */
package com.talvelio.data.source.remote.responses

import com.google.gson.annotations.SerializedName
import com.talvelio.data.source.local.entities.ExperienceEntity
import com.talvelio.data.source.local.entities.PartStudiesEntity
import com.talvelio.data.source.local.entities.SessionStartEntity
import com.talvelio.data.source.local.entities.StatisticsEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.data.source.local.entities.UserWordEntity

data class SyncResponse(
    @SerializedName("version")
    var version: Int = 0,

    @SerializedName("user_collections")
    var userCollections: List<UserCollectionEntity>,

    @SerializedName("user_words")
    var userWords: List<UserWordEntity>,

    @SerializedName("user_parts")
    var userParts: List<UserPartEntity>,

    @SerializedName("part_studies")
    var partStudies: List<PartStudiesEntity>,

    @SerializedName("statistics")
    var statistics: List<StatisticsEntity>,

    @SerializedName("experiences")
    var experiences: List<ExperienceEntity>,

    @SerializedName("session_start")
    var sessionStart: List<SessionStartEntity>,
) {
    /**
     * True only when all seven lists are empty; version is not checked, so a payload carrying only
     * a new version still counts as empty.
     */
    private fun isAllEmpty(): Boolean {
        return userCollections.isEmpty() && userWords.isEmpty() && userParts.isEmpty()
                && partStudies.isEmpty() && statistics.isEmpty() && experiences.isEmpty()
                && sessionStart.isEmpty()
    }

    /**
     * Tables are listed in the fixed order of the checks below, not in JSON order: with two
     * userWords and one statistics entry the result is "new data from API includes: <userWords[2],
     * statistics[1]>".
     */
    fun getTablesNameOfNewData(): String {
        // Returning early keeps the caller from ever getting a bare "<>" summary.
        if (isAllEmpty()) return "there is no new data from API"

        val tempArray = arrayListOf<String>()

        if (userCollections.isNotEmpty()) tempArray.add("userCollections[${userCollections.size}]")
        if (userWords.isNotEmpty()) tempArray.add("userWords[${userWords.size}]")
        if (userParts.isNotEmpty()) tempArray.add("userParts[${userParts.size}]")
        if (partStudies.isNotEmpty()) tempArray.add("partStudies[${partStudies.size}]")
        if (statistics.isNotEmpty()) tempArray.add("statistics[${statistics.size}]")
        if (experiences.isNotEmpty()) tempArray.add("experiences[${experiences.size}]")
        if (sessionStart.isNotEmpty()) tempArray.add("sessionStart[${sessionStart.size}]")

        val tempStr = tempArray.joinToString(
            prefix = "<", // prefix applied to the whole string
            separator = ", ",
            postfix = ">" // postfix applied to the whole string
        )

        return "new data from API includes: $tempStr"
    }
}
