/*
 * Holds two shared composable lambdas with empty bodies, so calling either one emits no UI.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.runtime.Composable

object ComposableSingletonsLessonMenuBottomSheet {
  internal val firstEmptyContent: @Composable () -> Unit = { }

  internal val secondEmptyContent: @Composable () -> Unit = { }
}
