/*
 * Holds one shared composable lambda that lays out an empty Box filling all available space, so it
 * takes the full area but draws nothing.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$AiSheetsKt` {

    internal val `lambda$479400716`: @Composable () -> Unit =
        {
            Box(modifier = Modifier.Companion.fillMaxSize())
        }
}
