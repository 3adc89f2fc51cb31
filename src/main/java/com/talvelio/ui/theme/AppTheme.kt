package com.talvelio.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * This Object provides access to [AppColors], [AppTypography], [AppLanguage] and
 * [AppDimensions] at the call site.
 *
 */
public object AppTheme {
    /**
     * Retrieves the current Colors at the call site's position in the hierarchy.
     */
    val colors: AppColors
        /**
         * Read-only composable: it only reads a composition local, so no group is created for this
         * getter.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    /**
     * Retrieves the current Typography at the call site's position in the hierarchy.
     */
    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    /**
     * Retrieves the current Language at the call site's position in the hierarchy.
     */
    val language: AppLanguage
        @Composable
        @ReadOnlyComposable
        get() = LocalLanguage.current

    /**
     * Retrieves the current Dimensions at the call site's position in the hierarchy.
     */
    val dimensions: AppDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

}
