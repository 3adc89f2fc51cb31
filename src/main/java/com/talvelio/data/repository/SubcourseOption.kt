/*
 * Holds a part id and its display title as one immutable value.
 */
package com.talvelio.data.repository

data class SubcourseOption(
    val partId: Long,
    val title: String
)
