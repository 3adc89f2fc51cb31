/*
 * Holds composable content lambdas as fields of one object, so each is built once and the same
 * instance is reused wherever it is passed. Five take a RowScope receiver and show a string
 * resource as a row label. Four take a LazyItemScope receiver and emit one lazy-list item. Two
 * have no receiver and show the ai_exit and ai_exit_message strings.
 */
package com.talvelio.ui.main.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

internal object `ComposableSingletons$AiScreenKt` {

    internal val `lambda$870645646`: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.ai_history))
        }

    /**
     * This is the only label here that applies the theme's buttonStyle typography.
     */
    internal val `lambda$866120475`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.ai_continue),
                style = AppTheme.typography.buttonStyle,
            )
        }

    internal val `lambda$480618505`: @Composable LazyItemScope.() -> Unit =
        {
            AiLoading()
        }

    internal val `lambda$1618698346`: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.ai_load_more))
        }

    /**
     * The retry label is the only one that sets a color, taking primaryMain from the theme.
     */
    internal val `lambda$1577651550`: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(R.string.retry),
                color = AppTheme.colors.primaryMain,
            )
        }

    internal val `lambda$_1148620653`: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.cancel))
        }

    internal val `lambda$_1582363366`: @Composable LazyItemScope.() -> Unit =
        {
            AiGreeting()
        }

    internal val `lambda$1633794703`: @Composable () -> Unit =
        { Text(text = stringResource(R.string.ai_exit)) }

    internal val `lambda$_1709682948`: @Composable LazyItemScope.() -> Unit =
        {
            AiLoading()
        }

    /**
     * The empty-history string goes through AiText rather than plain Text, as a list item.
     */
    internal val `lambda$_608127131`: @Composable LazyItemScope.() -> Unit =
        {
            AiText(stringResource(R.string.ai_history_empty))
        }

    internal val `lambda$_783903698`: @Composable () -> Unit =
        { Text(text = stringResource(R.string.ai_exit_message)) }
}
