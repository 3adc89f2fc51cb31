/*
 * Carries a duration that stays mutable after construction, plus fixed file and lesson counts.
 */
package com.talvelio.data.models

data class PartDialogModel(
    var duration: Int,
    val fileCount: Int,
    val lessonCount: Int
)
