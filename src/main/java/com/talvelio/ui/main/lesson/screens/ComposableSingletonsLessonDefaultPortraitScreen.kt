/*
 * Holds three icon composables as lambdas on a singleton, so each one is created once and reused
 * wherever it is passed. Each loads a drawable with painterResource and draws it as a 48 dp Icon
 * tinted with AppTheme.colors.white_fix.
 */
package com.talvelio.ui.main.lesson.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

object ComposableSingletonsLessonDefaultPortraitScreen {
  /**
   * Draws lesson_next; its contentDescription is the label that accessibility services read out.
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
   * Built like the other two but from lesson_enter_full; none of the three icons in this object
   * adds a focusable modifier.
   */
  internal val FullScreenIcon: @Composable () -> Unit = {

    val painter = painterResource(id = R.drawable.lesson_enter_full)

    Icon(
        painter = painter,
        contentDescription = "FullScreenIcon",
        modifier = Modifier.size(48.dp),
        tint = AppTheme.colors.white_fix
    )
  }
}
