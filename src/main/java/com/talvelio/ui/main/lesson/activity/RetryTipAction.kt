package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Binds tip retry to the view-model. */
@Composable
internal fun retryTipAction(
    viewModel: ActivityViewModel
): () -> Unit = remember(viewModel) { viewModel::retryTip }
