/*
 * Provides one shared composable lambda that shows the localized cancel text in the theme's
 * flexible black color, so a button can reuse the same content instance.
 */
package com.talvelio.ui.main.leitner.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

internal object `ComposableSingletons$LeitnerReviewFragmentKt` {

    // Content of the cancel TextButton.
    internal val `lambda$746259488`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = AppTheme.colors.blackFlexible,
        )
    }
}
