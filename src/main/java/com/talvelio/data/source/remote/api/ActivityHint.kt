/*
 * A hint with an optional from/to range, table and pronunciation.
 */
package com.talvelio.data.source.remote.api

data class ActivityHint(
    val from: Int?,
    val to: Int?,
    val table: ActivityHintTable?,
    val pronunciation: ActivityPronunciation?
)
