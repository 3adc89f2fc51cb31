package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Binds closing the question explanation to the view-model. */
@Composable
internal fun closeQuestionExplanationAction(
    viewModel: ActivityViewModel
): () -> Unit = remember(viewModel) { viewModel::closeQuestionExplanation }
