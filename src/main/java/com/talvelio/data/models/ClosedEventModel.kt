/*
 * Holds display fields for a closed event, with all text fields required except people, which
 * defaults to a dash.
 */
package com.talvelio.data.models

data class ClosedEventModel(
    val address: String,
    val parentName: String,
    val courseName: String,
    val categories: String,
    val tags: String,
    val people: String = "-",
    val licenses: String,
    val playCount: Int,
    val completionPercent: Int,
    val level: String
)
