/*
 * Holds a hint table as nullable header strings and nullable rows of cells.
 */
package com.talvelio.data.source.remote.api

data class ActivityHintTable(
    val headers: List<String>?,
    val rows: List<List<ActivityHintCell>>?
)
