/*
 * Holds four icon composables as lambdas on a singleton, so each one is created once and reused
 * across recompositions. Each draws a drawable from painterResource at 48 dp, tinted with
 * AppTheme.colors.white_fix. The four differ only in drawable, contentDescription and whether the
 * icon can take focus.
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

object ComposableSingletonsLessonFullLandscapeScreen {
  /**
   * Next and Prev have no focusable modifier here, unlike the rotation and exit icons below.
   */
  internal val NextIcon: @Composable () -> Unit = {

   val painter = painterResource(id = R.drawable.lesson_next)

    Icon(
        painter = painter,
        contentDescription ="Next",
        modifier = Modifier.size(48.dp),
        tint = AppTheme.colors.white_fix
    )
  }

  internal val PrevIcon: @Composable () -> Unit = {

    val painter = painterResource(id = R.drawable.lesson_prev)

    Icon(
        painter = painter,
        contentDescription = "Prev",
        modifier = Modifier.size(48.dp),
        tint = AppTheme.colors.white_fix
    )
  }

  /**
   * focusable(true) makes the icon a focus target in its own right, so keyboard or D-pad
   * navigation can reach it.
   */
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
