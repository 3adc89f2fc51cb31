/*
 * Groups explore rows with their language options, which default to an empty list.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.ExploreLanguage

data class ExploreFeed(
    val rows: List<ExploreRowModel>,
    val languages: List<ExploreLanguage> = emptyList(),
)
