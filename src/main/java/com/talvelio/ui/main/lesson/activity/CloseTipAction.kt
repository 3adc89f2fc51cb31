package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Binds tip close to the view-model. */
@Composable
internal fun closeTipAction(
    viewModel: ActivityViewModel
): () -> Unit = remember(viewModel) { viewModel::closeTip }
