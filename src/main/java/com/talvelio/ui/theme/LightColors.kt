/*
 * Holds fixed Compose colors for a light scheme: the background 0xFFFAFAFA is near-white, while
 * the greys and icons are dark grey. Each member has a counterpart in DarkColors and StrawColors
 * whose name differs only in its suffix.
 */
package com.talvelio.ui.theme

import androidx.compose.ui.graphics.Color

object LightColors {
    val primary_main_light = Color(0xFF00429E)
    val primary_dark_light = Color(0xFF003082)
    val primary_light_light = Color(0xFF77CCFF)
    /**
     * Four hex digits give ARGB 0x0000429E, with alpha and red both zero, so the color is fully
     * transparent.
     */
    val primary_main_transparent_light = Color(0x429E)

    val secondary_main_light = Color(0xFF00C853)
    val secondary_accent1_light = Color(0xFF0FDC60)
    val secondary_dark_light = Color(0xFF00AA46)
    /**
     * Alpha 0x4D is 77/255, about 30 percent opacity; accent_2_light_light below is fully opaque
     * instead.
     */
    val secondary_light_light = Color(0x4DCAFFDF)

    val accent_1_main_light = Color(0xFFFF9600)
    val accent_1_dark_light = Color(0xFFF87400)
    val accent_1_light_light = Color(0x4DFFB347)

    val accent_2_main_light = Color(0xFFF83B49)
    val accent_2_dark_light = Color(0xFFE32B38)
    val accent_2_light_light = Color(0xFFFBD8DB)

    val grey_1_light = Color(0xFF4B4B4B)
    val grey_2_light = Color(0xFF777777)
    val grey_3_light = Color(0xFFAFAFAF)

    val border_light = Color(0xFFE5E5E5)

    val accent_3_light = Color(0xFFEFEFEF)

    val disable_light = Color(0xFFF3F3F3)

    val bg_color_light = Color(0xFFFAFAFA)

    /**
     * Near-black in the black slot and near-white in the white slot, the inverse of DarkColors.
     */
    val black_flexible_light = Color(0xFF010000)
    val white_flexible_light = Color(0xFFFEFFFF)

    val system_color_blue_light = Color(0xFF007AFF)

    val error_light = Color(0xFFE53935)
    val success_light = Color(0xFF20B33B)

    val fire_light = Color(0xFFFFC900)

    val black_transparent_1_light = Color(0x52000000)
    val black_transparent_2_light = Color(0xDE000000)
    val white_transparent_1_light = Color(0x80FFFFFF)

    val icon_1_light = Color(0xFF4D4D4D)
    val icon_2_light = Color(0xFF7A7A7A)

    val new_word_light = Color(0xFF98D8FF)
    val new_phrase_light = Color(0xFF3FB1F8)

    val learning_word_light = Color(0xFFF9FB02)
    val learning_phrase_light = Color(0xFFFBDA29)

    /**
     * Min is the 50 percent light blue and max is the opaque navy, swapped against DarkColors.
     */
    val primary_min_light = Color(0x80B4E3FF)
    val primary_max_light = Color(0xFF00215A)

    /**
     * Same five values as in DarkColors and StrawColors.
     */
    val fullScreenDashedColor = Color(0xFFEFEFEF)
    val fullScreenNewWordColor = Color(0xFF6AABD4)
    val fullScreenNewPhraseColor = Color(0xFF256A95)
    val fullScreenLearningWordColor = Color(0xFFD1BF18)
    val fullScreenLearningPhraseColor = Color(0xFF968318)
}
