/*
 * Word search scopes, made Parcelable through Parcelize; four of the seven entries concern words
 * being learned.
 */
package com.talvelio.data.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SearchWordScopeEnum: Parcelable {
    ALL,
    USER_WORDS,
    ALL_LEARNING,
    LEARNING_NEED_TO_REVIEW,
    LEARNING_SHORT_TERM_MEMORY,
    LEARNING_LONG_TERM_MEMORY,
    GRADUATE;
}
