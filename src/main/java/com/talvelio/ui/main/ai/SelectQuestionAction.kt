/*
 * Binds one question to the onSelect callback, so that invoking it needs no arguments.
 */
package com.talvelio.ui.main.ai

import com.talvelio.data.source.remote.api.AiQuestionSummary

internal class SelectQuestionAction(
    private val onSelect: (AiQuestionSummary) -> Unit,
    private val question: AiQuestionSummary,
) : () -> Unit {
    override fun invoke() = onSelect(question)
}
