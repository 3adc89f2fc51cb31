/*
 * Wraps bundled font resources into font families, each holding one font at one weight, and
 * declares the typography local that AppTheme fills for its content.
 */
package com.talvelio.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Font
import com.talvelio.R

private val iranSansRegular = FontFamily(
    Font(
        R.font.iransans_fa_number_regular, weight = FontWeight.Normal
    )
)

val iranSansMedium = FontFamily(
    Font(
        R.font.iransans_fa_number_medium, weight = FontWeight.Medium
    )
)

val iranSansBold = FontFamily(
    Font(
        R.font.iransans_fa_number_bold, weight = FontWeight.Bold
    )
)

val helveticaNeueMedium = FontFamily(
    Font(
        R.font.helvetica_neue_medium, weight = FontWeight.Medium
    )
)

val helveticaNeueBold = FontFamily(
    Font(
        R.font.helvetica_neue_bold, weight = FontWeight.Bold
    )
)

val nazanin = FontFamily(
    Font(R.font.nazanin, weight = FontWeight.Medium)
)

val calibri = FontFamily(
    Font(R.font.calibri, weight = FontWeight.Normal)
)

/**
 * A static local: providing a new value recomposes everything beneath the provider, and reads made
 * outside any provider get a freshly built default AppTypography.
 */
val LocalTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf { AppTypography() }
