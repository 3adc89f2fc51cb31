/*
 * Groups a page of comments with a total count kept apart from the list size.
 */
package com.talvelio.data.models

data class PartCommentModel(
    val list: List<PartInfoCommentModel>,
    val totalComments: Long,
    val averageRating: Float? = null
)
