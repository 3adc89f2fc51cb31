/*
 * One named explore list holding a tag and lists of course and featured-tag Long values.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class ExploreList(
    val name: String?,
    val tag: Long?,
    val courses: List<Long>?,
    @SerializedName("featured_tags") val featuredTags: List<Long>?
)
