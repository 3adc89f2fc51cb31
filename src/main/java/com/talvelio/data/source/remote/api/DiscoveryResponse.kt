/*
 * Gson shape of a discovery reply; every section is nullable, so absent keys stay null.
 */
package com.talvelio.data.source.remote.api

data class DiscoveryResponse(
    val explore: List<DataItem<Explore>>?,
    val courses: List<DataItem<Course>>?,
    val lessons: List<DataItem<Lesson>>?,
    val tags: List<DataItem<Tag>>?,
    val pagination: DiscoveryPagination?
)
