package com.talvelio.ui.main.home

import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.source.local.entities.UserCollectionEntity

/**
 * One row in the home course list.
 *
 * [flagLanguage] is the language whose flag belongs to the course, or null when there is none.
 */
data class HomeCourseItem(
    val course: UserCollectionEntity,
    val flagLanguage: ExploreLanguage?,
)
