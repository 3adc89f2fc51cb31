/*
 * Mutable progress counts: lessons studied out of a total, plus an optional child type name.
 */
package com.talvelio.data.models

data class StudiedStateModel(
    var totalLessonsCount: Int = 0,
    var studiedCount: Int = 0,
    var childTypeName: String? = "",
)
