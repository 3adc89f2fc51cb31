/*
 * Sort options for parts, each holding an id, the string passed as api_value, and a string
 * resource for its label.
 */
package com.talvelio.data.enums

import com.talvelio.R

enum class SortByPartResourcesEnum(val id: Int, val api_value: String, val titleStringId: Int) {
    /**
     * POPULARITY sends rating_count as its api_value, not its own name.
     */
    POPULARITY(0, "rating_count", R.string.popularity),
    NEWEST(1, "newest", R.string.newest),
    DIFFICULTY_ASCENDING(2, "difficulty_ascending", R.string.difficulty_ascending),
    DIFFICULTY_DESCENDING(3, "difficulty_descending", R.string.difficulty_descending)
}
