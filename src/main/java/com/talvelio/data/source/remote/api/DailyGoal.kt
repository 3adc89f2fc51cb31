/*
 * A daily goal option, identified by a slug, with a title and an xp value.
 */
package com.talvelio.data.source.remote.api

data class DailyGoal(
    val slug: String,
    val title: String,
    val xp: Int,
)
