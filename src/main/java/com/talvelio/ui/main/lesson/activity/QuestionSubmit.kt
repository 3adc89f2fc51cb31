/*
 * Carries a submit button's label, enabled flag and click action as one value.
 */
package com.talvelio.ui.main.lesson.activity

data class QuestionSubmit(
    val label: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
)
