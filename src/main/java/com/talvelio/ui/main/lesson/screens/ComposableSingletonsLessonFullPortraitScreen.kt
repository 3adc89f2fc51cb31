/*
 * Stores four icon composables as lambdas on a singleton, so every caller shares one instance
 * instead of getting a fresh lambda each composition. Each paints a drawable through
 * painterResource at 48 dp with the AppTheme.colors.white_fix tint. Every one also adds
 * focusable(true), so it can hold keyboard or D-pad focus.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

object ComposableSingletonsLessonFullPortraitScreen {
  /**
   * Unlike the landscape set, Next is focusable here too. "Next" is the label that accessibility
   * services read for it.
   */
  internal val NextIcon: @Composable () -> Unit = {

   val painter = painterResource(id = R.drawable.lesson_next)

    Icon(
        painter = painter,
        contentDescription ="Next",
        modifier = Modifier
            .size(48.dp)
            .focusable(true),
        tint = AppTheme.colors.white_fix
    )
  }

  internal val PrevIcon: @Composable () -> Unit = {

    val painter = painterResource(id = R.drawable.lesson_prev)

    Icon(
        painter = painter,
        contentDescription = "Prev",
        modifier = Modifier
            .size(48.dp)
            .focusable(true),
        tint = AppTheme.colors.white_fix
    )
  }

  internal val RotationIcon: @Composable () -> Unit = {

    val painter = painterResource(id = R.drawable.lesson_rotate)

    Icon(
        painter = painter,
        contentDescription = "RotationIcon",
        modifier = Modifier
            .size(48.dp)
            .focusable(true),
        tint = AppTheme.colors.white_fix
    )
  }

  /**
   * Uses the lesson_exit_full drawable with the same size, tint and focus setup as the rotation
   * icon above.
   */
  internal val ExitFullScreenIcon: @Composable () -> Unit = {

    val painter = painterResource(id = R.drawable.lesson_exit_full)

    Icon(
        painter = painter,
        contentDescription = "ExitFullScreenIcon",
        modifier = Modifier
            .size(48.dp)
            .focusable(true),
        tint = AppTheme.colors.white_fix
    )
  }
}
