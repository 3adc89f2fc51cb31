/*
 * Word list options whose ids 0 to 3 match their ordinals, each with a label string resource.
 */
package com.talvelio.data.enums

import com.talvelio.R

enum class SortByWordLeitnerEnum(val id: Int, val titleStringId: Int) {
    REMOVE(0, R.string.remove_word),
    ALPHANUMERIC(1, R.string.alphanumeric),
    LAST_UPDATED(2, R.string.last_update),
    LEARNING(3, R.string.learning_status)
}
