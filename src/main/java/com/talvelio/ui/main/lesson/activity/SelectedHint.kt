/*
 * Groups an ActivityHint with a Rect anchor and a phrase string as one value.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.compose.ui.geometry.Rect
import com.talvelio.data.source.remote.api.ActivityHint

data class SelectedHint(
    val hint: ActivityHint,
    val anchor: Rect,
    val phrase: String,
)
