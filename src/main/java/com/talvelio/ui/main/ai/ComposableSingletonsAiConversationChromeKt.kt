/*
 * Holds one composable lambda, created once and shared, whose AnimatedContentScope receiver and
 * String parameter fit AnimatedContent's content slot for String states.
 */
package com.talvelio.ui.main.ai

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.talvelio.ui.theme.AppTheme

internal object `ComposableSingletons$AiConversationChromeKt` {

    /**
     * Draws the given label as small 12sp text, coloured grey2, in aiPersianFont.
     */
    internal val `lambda$482900090`: @Composable AnimatedContentScope.(String) -> Unit =
        { label ->
            Text(
                text = label,
                color = AppTheme.colors.grey2,
                fontSize = 12.sp,
                fontFamily = aiPersianFont,
            )
        }
}
