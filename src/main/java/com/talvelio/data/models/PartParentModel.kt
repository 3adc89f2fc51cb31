/*
 * Pairs a parent part's title with its id.
 */
package com.talvelio.data.models

data class PartParentModel(
    val title: String,
    val pid: Long,
)
