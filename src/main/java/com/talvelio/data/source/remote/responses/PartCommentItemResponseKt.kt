/*
 * Converts a parsed comment and its direct replies into PartInfoCommentModel.
 */
@file:JvmName("PartCommentItemResponseKt")

package com.talvelio.data.source.remote.responses

import com.talvelio.data.models.PartInfoCommentModel
import java.util.ArrayList

fun PartCommentItemResponse.toModel(): PartInfoCommentModel {
    var replies: ArrayList<PartInfoCommentModel> = arrayListOf()
    // Only one reply level is kept: each reply model gets null for its own replies, so deeper
    // nesting is dropped, and a null list yields an empty one.
    this.replies?.forEach {
        replies.add(
            PartInfoCommentModel(
                it.userName,
                it.rating,
                it.comment,
                it.createdAt,
                it.thumbnail,
                null
            )
        )
    }
    return PartInfoCommentModel(
        this.userName,
        this.rating,
        this.comment,
        this.createdAt,
        this.thumbnail,
        replies
    )
}
