package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Opens the AI plans screen for the plan's item when the view-model lets the plans be opened.
 */
@Composable
internal fun AiPlansEffect(
    plan: ActivityViewModel.QuestionExplanationState.Plans?,
    viewModel: ActivityViewModel,
    onOpenAiPlans: (Long) -> Unit
) {
    // Keyed on plan, so each new plan is checked once. A null plan or a refused open does nothing.
    LaunchedEffect(plan) {
        if (plan != null && viewModel.openQuestionExplanationPlans()) onOpenAiPlans(plan.itemId)
    }
}
