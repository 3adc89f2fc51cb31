package com.talvelio.ui.main.lesson.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.talvelio.data.repository.InteractiveSelection

/**
 * Loads the activity for the given selection and launch identity.
 */
@Composable
internal fun LoadActivityEffect(
    selection: InteractiveSelection,
    launchId: String,
    viewModel: ActivityViewModel
) {
    // Keyed on both values, so a new launch id reloads even for the same selection; recomposition
    // alone does not.
    LaunchedEffect(selection, launchId) { viewModel.loadActivity(selection, launchId) }
}
