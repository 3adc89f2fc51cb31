/*
 * Pairs a numeric rating with a free-text comment as one immutable value.
 */
package com.talvelio.data.models

data class RatingModel(
    val rating: Float,
    val comment: String
)
