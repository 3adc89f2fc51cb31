/*
 * Immutable state of one course review card: the thumbs rating (null until chosen), the comment
 * draft, and the submission and error flags.
 */
package com.talvelio.ui.main.part

data class CourseReviewPrompt(
    val rating: Int? = null,
    val isWriting: Boolean = false,
    val comment: String = "",
    val isSubmitting: Boolean = false,
    val isCommentSubmitted: Boolean = false,
    val hasError: Boolean = false,
) {
    companion object {
        // Ratings stored by the thumbs buttons.
        const val THUMBS_UP: Int = 5
        const val THUMBS_DOWN: Int = 2
    }
}
