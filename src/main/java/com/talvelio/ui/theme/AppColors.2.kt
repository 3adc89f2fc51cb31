package com.talvelio.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.talvelio.data.enums.AppThemeEnum

/**
 * Read with LocalColors.current. Without an enclosing provider this falls back to the light
 * palette, so a composable previewed or rendered outside the theme wrapper gets light colors
 * rather than an error. Because it is a static local, providing a different AppColors recomposes
 * the whole subtree under the provider rather than tracking individual reads. That suits a palette
 * that changes only when the theme switches.
 */
var LocalColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { lightColors() }
/**
 * Builds the light palette, which is also the fallback for LocalColors. Every field comes from
 * LightColors, and theme is AppThemeEnum.LIGHT. The fullScreen colors have no palette suffix in
 * their source names, but they are still read from the matching palette object.
 */
fun lightColors() =
    AppColors(
        primaryMain = LightColors.primary_main_light,
        primaryDark = LightColors.primary_dark_light,
        primaryLight = LightColors.primary_light_light,
        primaryTransparent = LightColors.primary_main_transparent_light,
        secondaryMain = LightColors.secondary_main_light,
        secondaryAccent1 = LightColors.secondary_accent1_light,
        secondaryDark = LightColors.secondary_dark_light,
        secondaryLight = LightColors.secondary_light_light,
        accent1Main = LightColors.accent_1_main_light,
        accent1Dark = LightColors.accent_1_dark_light,
        accent1Light = LightColors.accent_1_light_light,
        accent2Main = LightColors.accent_2_main_light,
        accent2Dark = LightColors.accent_2_dark_light,
        accent2Light = LightColors.accent_2_light_light,
        grey1 = LightColors.grey_1_light,
        grey2 = LightColors.grey_2_light,
        grey3 = LightColors.grey_3_light,
        border = LightColors.border_light,
        accent3 = LightColors.accent_3_light,
        disable = LightColors.disable_light,
        bgColor = LightColors.bg_color_light,
        blackFlexible = LightColors.black_flexible_light,
        whiteFlexible = LightColors.white_flexible_light,
        systemColorBlue = LightColors.system_color_blue_light,
        error = LightColors.error_light,
        success = LightColors.success_light,
        fire = LightColors.fire_light,
        blackTransparent1 = LightColors.black_transparent_1_light,
        blackTransparent2 = LightColors.black_transparent_2_light,
        whiteTransparent1 = LightColors.white_transparent_1_light,
        icon1 = LightColors.icon_1_light,
        icon2 = LightColors.icon_2_light,
        newWord = LightColors.new_word_light,
        newPhrase = LightColors.new_phrase_light,
        learningWord = LightColors.learning_word_light,
        learningPhrase = LightColors.learning_phrase_light,
        primaryMin = LightColors.primary_min_light,
        primaryMax = LightColors.primary_max_light,
        fullScreenDashedColor = LightColors.fullScreenDashedColor,
        fullScreenNewWordColor = LightColors.fullScreenNewWordColor,
        fullScreenNewPhraseColor = LightColors.fullScreenNewPhraseColor,
        fullScreenLearningWordColor = LightColors.fullScreenLearningWordColor,
        fullScreenLearningPhraseColor = LightColors.fullScreenLearningPhraseColor,
        theme = AppThemeEnum.LIGHT,
    )

/**
 * Builds the dark palette from DarkColors and tags it with AppThemeEnum.DARK. Each call returns a
 * new AppColors instance. Any property added to AppColors must be filled here as well as in
 * lightColors and strawColors, and the three must stay in step.
 */
fun darkColors() =
    AppColors(
        primaryMain = DarkColors.primary_main_dark,
        primaryDark = DarkColors.primary_main_dark,
        primaryLight = DarkColors.primary_light_dark,
        primaryTransparent = DarkColors.primary_main_transparent_dark,
        secondaryMain = DarkColors.secondary_main_dark,
        secondaryAccent1 = DarkColors.secondary_accent1_dark,
        secondaryDark = DarkColors.secondary_dark_dark,
        secondaryLight = DarkColors.secondary_light_dark,
        accent1Main = DarkColors.accent_1_main_dark,
        accent1Dark = DarkColors.accent_1_dark_dark,
        accent1Light = DarkColors.accent_1_light_dark,
        accent2Main = DarkColors.accent_2_main_dark,
        accent2Dark = DarkColors.accent_2_dark_dark,
        accent2Light = DarkColors.accent_2_light_dark,
        grey1 = DarkColors.grey_1_dark,
        grey2 = DarkColors.grey_2_dark,
        grey3 = DarkColors.grey_3_dark,
        border = DarkColors.border_dark,
        accent3 = DarkColors.accent_3_dark,
        disable = DarkColors.disable_dark,
        bgColor = DarkColors.bg_color_dark,
        blackFlexible = DarkColors.black_flexible_dark,
        whiteFlexible = DarkColors.white_flexible_dark,
        systemColorBlue = DarkColors.system_color_blue_dark,
        error = DarkColors.error_dark,
        success = DarkColors.success_dark,
        fire = DarkColors.fire_dark,
        blackTransparent1 = DarkColors.black_transparent_1_dark,
        blackTransparent2 = DarkColors.black_transparent_2_dark,
        whiteTransparent1 = DarkColors.white_transparent_1_dark,
        icon1 = DarkColors.icon_1_dark,
        icon2 = DarkColors.icon_2_dark,
        newWord = DarkColors.new_word_dark,
        newPhrase = DarkColors.new_phrase_dark,
        learningWord = DarkColors.learning_word_dark,
        learningPhrase = DarkColors.learning_phrase_dark,
        primaryMin = DarkColors.primary_min_dark,
        primaryMax = DarkColors.primary_max_dark,
        fullScreenDashedColor = DarkColors.fullScreenDashedColor,
        fullScreenNewWordColor = DarkColors.fullScreenNewWordColor,
        fullScreenNewPhraseColor = DarkColors.fullScreenNewPhraseColor,
        fullScreenLearningWordColor = DarkColors.fullScreenLearningWordColor,
        fullScreenLearningPhraseColor = DarkColors.fullScreenLearningPhraseColor,
        theme = AppThemeEnum.DARK,
    )

/**
 * Builds the straw palette from StrawColors and tags it with AppThemeEnum.STRAW. The theme field
 * is what lets callers tell which palette is active, so it must match the source object.
 */
fun strawColors() =
    AppColors(
        primaryMain = StrawColors.primary_main_straw,
        primaryDark = StrawColors.primary_main_straw,
        primaryLight = StrawColors.primary_light_straw,
        primaryTransparent = StrawColors.primary_main_transparent_straw,
        secondaryMain = StrawColors.secondary_main_straw,
        secondaryAccent1 = StrawColors.secondary_accent1_straw,
        secondaryDark = StrawColors.secondary_dark_straw,
        secondaryLight = StrawColors.secondary_light_straw,
        accent1Main = StrawColors.accent_1_main_straw,
        accent1Dark = StrawColors.accent_1_dark_straw,
        accent1Light = StrawColors.accent_1_light_straw,
        accent2Main = StrawColors.accent_2_main_straw,
        accent2Dark = StrawColors.accent_2_dark_straw,
        accent2Light = StrawColors.accent_2_light_straw,
        grey1 = StrawColors.grey_1_straw,
        grey2 = StrawColors.grey_2_straw,
        grey3 = StrawColors.grey_3_straw,
        border = StrawColors.border_straw,
        accent3 = StrawColors.accent_3_straw,
        disable = StrawColors.disable_straw,
        bgColor = StrawColors.bg_color_straw,
        blackFlexible = StrawColors.black_flexible_straw,
        whiteFlexible = StrawColors.white_flexible_straw,
        systemColorBlue = StrawColors.system_color_blue_straw,
        error = StrawColors.error_straw,
        success = StrawColors.success_straw,
        fire = StrawColors.fire_straw,
        blackTransparent1 = StrawColors.black_transparent_1_straw,
        blackTransparent2 = StrawColors.black_transparent_2_straw,
        whiteTransparent1 = StrawColors.white_transparent_1_straw,
        icon1 = StrawColors.icon_1_straw,
        icon2 = StrawColors.icon_2_straw,
        newWord = StrawColors.new_word_straw,
        newPhrase = StrawColors.new_phrase_straw,
        learningWord = StrawColors.learning_word_straw,
        learningPhrase = StrawColors.learning_phrase_straw,
        primaryMin = StrawColors.primary_min_straw,
        primaryMax = StrawColors.primary_max_straw,
        fullScreenDashedColor = StrawColors.fullScreenDashedColor,
        fullScreenNewWordColor = StrawColors.fullScreenNewWordColor,
        fullScreenNewPhraseColor = StrawColors.fullScreenNewPhraseColor,
        fullScreenLearningWordColor = StrawColors.fullScreenLearningWordColor,
        fullScreenLearningPhraseColor = StrawColors.fullScreenLearningPhraseColor,
        theme = AppThemeEnum.STRAW,
    )
