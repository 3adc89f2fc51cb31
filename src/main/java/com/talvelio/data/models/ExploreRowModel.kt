/*
 * One explore row: a two-language title, a row type, a see-more query and its sub-rows.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.ExploreRowTypeEnum

data class ExploreRowModel(
    val title: DualLanguageTextModel,
    val type: ExploreRowTypeEnum,
    val seeMoreQuery: String,
    val exploreSubRows: List<ExploreSubRowModel>,
    val catalogRowName: String? = null,
)
