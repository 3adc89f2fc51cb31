/*
 * Holds fixed Compose colors for a dark scheme: the background 0xFF121212 is near-black, while the
 * greys and icons sit near white. All members are immutable vals of one Kotlin object, created
 * together on first access.
 */
package com.talvelio.ui.theme

import androidx.compose.ui.graphics.Color

object DarkColors {
    val primary_main_dark = Color(0xFF0879CB)
    val primary_dark_dark = Color(0xFF145A8C)
    val primary_light_dark = Color(0xFF0A466B)
    /**
     * Six hex digits leave the alpha byte at zero (ARGB 0x001282C8), so this color draws fully
     * transparent whatever its RGB.
     */
    val primary_main_transparent_dark = Color(0x1282C8)

    val secondary_main_dark = Color(0xFF00AA46)
    val secondary_accent1_dark = Color(0xFF00C853)
    val secondary_dark_dark = Color(0xFF008735)
    val secondary_light_dark = Color(0xFF008232)

    val accent_1_main_dark = Color(0xFFFF9A0A)
    val accent_1_dark_dark = Color(0xFFFF7903)
    val accent_1_light_dark = Color(0x4DFFE9CA)

    val accent_2_main_dark = Color(0xFFFC4654)
    val accent_2_dark_dark = Color(0xFFEC1726)
    val accent_2_light_dark = Color(0x4DFE979F)

    val grey_1_dark = Color(0xFFE6E6E6)
    val grey_2_dark = Color(0xFFA7A7A7)
    val grey_3_dark = Color(0xFF757575)

    val border_dark = Color(0xFF363636)

    val accent_3_dark = Color(0xFF262626)

    val disable_dark = Color(0xFF1D1D1D)

    val bg_color_dark = Color(0xFF121212)

    /**
     * The black slot holds near-white and the white slot holds near-black, the reverse of the same
     * pair in LightColors.
     */
    val black_flexible_dark = Color(0xFFFEFFFF)
    val white_flexible_dark = Color(0xFF010000)

    val system_color_blue_dark = Color(0xFF4693FF)

    val error_dark = Color(0xFFF14540)
    val success_dark = Color(0xFF00BA2F)

    val fire_dark = Color(0xFFFFC900)

    /**
     * Alpha 0x52 is 82/255, about 32 percent opacity; 0xDE below is 222/255, about 87 percent.
     */
    val black_transparent_1_dark = Color(0x52000000)
    val black_transparent_2_dark = Color(0xDE000000)

    val white_transparent_1_dark = Color(0x80FFFFFF)

    val icon_1_dark = Color(0xFFE4E4E4)
    val icon_2_dark = Color(0xFFA5A5A5)

    val new_word_dark = Color(0xFF003D63)
    val new_phrase_dark = Color(0xFF0992D6)

    val learning_word_dark = Color(0xFFA8952D)
    val learning_phrase_dark = Color(0xFF504405)

    /**
     * Min is opaque navy and max is a 50 percent (0x80) light blue; LightColors and StrawColors
     * hold the same two values the other way round.
     */
    val primary_min_dark = Color(0xFF00215A)
    val primary_max_dark = Color(0x80B4E3FF)

    /**
     * These five have no theme suffix and identical values in all three palette objects.
     */
    val fullScreenDashedColor = Color(0xFFEFEFEF)
    val fullScreenNewWordColor = Color(0xFF6AABD4)
    val fullScreenNewPhraseColor = Color(0xFF256A95)
    val fullScreenLearningWordColor = Color(0xFFD1BF18)
    val fullScreenLearningPhraseColor = Color(0xFF968318)
}
