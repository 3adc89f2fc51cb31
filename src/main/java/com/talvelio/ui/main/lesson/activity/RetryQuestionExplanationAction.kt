package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Binds retrying the question explanation to the view-model. */
@Composable
internal fun retryQuestionExplanationAction(
    viewModel: ActivityViewModel
): () -> Unit = remember(viewModel) { viewModel::retryQuestionExplanation }
