/*
 * Holds the explore screen's language, its offered languages (English plus the chosen one by
 * default), rows and loading flag.
 */
package com.talvelio.ui.main.explore

import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.models.ExploreRowModel

internal data class ExploreState(
    val language: ExploreLanguage,
    val languages: List<ExploreLanguage> = listOf(ExploreLanguage.ENGLISH, language).distinct(),
    val rows: List<ExploreRowModel>? = null,
    val isLoading: Boolean = false,
)
