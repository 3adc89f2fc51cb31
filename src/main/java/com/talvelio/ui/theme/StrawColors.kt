/*
 * Holds fixed Compose colors for a beige, paper-toned scheme, with background 0xFFE6DFC5. Most
 * values repeat LightColors exactly; only border, accent_3, disable, bg_color and the two flexible
 * colors differ. A change to a shared value in one object leaves the other unchanged.
 */
package com.talvelio.ui.theme

import androidx.compose.ui.graphics.Color

object StrawColors {
    val primary_main_straw = Color(0xFF00429E)
    val primary_dark_straw = Color(0xFF003082)
    val primary_light_straw = Color(0xFF77CCFF)
    /**
     * As in LightColors, the alpha byte is zero (ARGB 0x0000429E), so this color is fully
     * transparent.
     */
    val primary_main_transparent_straw = Color(0x429E)

    val secondary_main_straw = Color(0xFF00C853)
    val secondary_accent1_straw = Color(0xFF0FDC60)
    val secondary_dark_straw = Color(0xFF00AA46)
    val secondary_light_straw = Color(0x4DCAFFDF)

    val accent_1_main_straw = Color(0xFFFF9600)
    val accent_1_dark_straw = Color(0xFFF87400)
    val accent_1_light_straw = Color(0x4DFFB347)

    val accent_2_main_straw = Color(0xFFF83B49)
    val accent_2_dark_straw = Color(0xFFE32B38)
    val accent_2_light_straw = Color(0xFFFBD8DB)

    val grey_1_straw = Color(0xFF4B4B4B)
    val grey_2_straw = Color(0xFF777777)
    val grey_3_straw = Color(0xFFAFAFAF)

    /**
     * Beige tints replace the neutral greys of LightColors here; disable 0xFFF0F0E4 is lighter
     * than the 0xFFE6DFC5 background.
     */
    val border_straw = Color(0xFFD7C8B2)

    val accent_3_straw = Color(0xFFDCD2BB)
    val disable_straw = Color(0xFFF0F0E4)

    val bg_color_straw = Color(0xFFE6DFC5)

    /**
     * The pair is still dark-on-light as in LightColors, but tinted: 0xFF1E1400 is a dark brown
     * and 0xFFFAFAEB an off-white.
     */
    val black_flexible_straw = Color(0xFF1E1400)
    val white_flexible_straw = Color(0xFFFAFAEB)

    val system_color_blue_straw = Color(0xFF007AFF)

    val error_straw = Color(0xFFE53935)
    val success_straw = Color(0xFF20B33B)

    val fire_straw = Color(0xFFFFC900)

    val black_transparent_1_straw = Color(0x52000000)
    val black_transparent_2_straw = Color(0xDE000000)
    val white_transparent_1_straw = Color(0x80FFFFFF)

    val icon_1_straw = Color(0xFF4D4D4D)
    val icon_2_straw = Color(0xFF7A7A7A)

    val new_word_straw = Color(0xFF98D8FF)
    val new_phrase_straw = Color(0xFF3FB1F8)

    val learning_word_straw = Color(0xFFF9FB02)
    val learning_phrase_straw = Color(0xFFFBDA29)

    val primary_min_straw = Color(0x80B4E3FF)
    val primary_max_straw = Color(0xFF00215A)

    /**
     * Identical to the fullScreen colors in DarkColors and LightColors.
     */
    val fullScreenDashedColor = Color(0xFFEFEFEF)
    val fullScreenNewWordColor = Color(0xFF6AABD4)
    val fullScreenNewPhraseColor = Color(0xFF256A95)
    val fullScreenLearningWordColor = Color(0xFFD1BF18)
    val fullScreenLearningPhraseColor = Color(0xFF968318)
}
