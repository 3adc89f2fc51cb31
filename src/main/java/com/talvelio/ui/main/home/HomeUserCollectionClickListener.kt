/*
 * Adapts the two-argument click callback so a course-card click reaches the fragment, with click
 * type and value passed through unchanged.
 */
package com.talvelio.ui.main.home

import com.talvelio.data.enums.UserCollectionClickTypeEnum

/** Forwards course-card clicks to [HomeFragment.onUserCollectionClick]. */
private class HomeUserCollectionClickListener(
    private val fragment: HomeFragment,
) : (UserCollectionClickTypeEnum, Any?) -> Unit {
    override fun invoke(clickType: UserCollectionClickTypeEnum, value: Any?) =
        fragment.onUserCollectionClick(clickType, value)
}
