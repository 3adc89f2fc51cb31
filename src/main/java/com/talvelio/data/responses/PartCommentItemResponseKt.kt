/*
 * Converts comment responses to PartInfoCommentModel, and JvmName sets the name of the Java facade
 * class.
 */
@file:JvmName("PartCommentItemResponseKt")

package com.talvelio.data.responses

import com.talvelio.data.models.PartInfoCommentModel

/**
 * Copies all five fields across unchanged.
 */
fun PartCommentItemResponse.toModel() =
    PartInfoCommentModel(
        userName = userName,
        rating = rating,
        comment = comment,
        createdAt = createdAt,
        thumbnail = thumbnail
    )
