/*
 * Holds a Compose color palette in which each theme-dependent color sits in its own snapshot
 * state, so composables that read a color recompose when that color changes. Three factory
 * functions build palettes for the light, dark and straw themes from the LightColors, DarkColors
 * and StrawColors objects, and tag each palette with its AppThemeEnum. LocalColors passes a
 * palette down the composition and falls back to the light palette when no provider is present. A
 * theme switch can provide a new AppColors, or it can keep one instance and call updateColorsFrom
 * with a freshly built palette, which rewrites every state-backed color in place. appTheme is not
 * changed by that call and has to be set separately.
 */
package com.talvelio.ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.talvelio.data.enums.AppThemeEnum

/**
 * The 43 color parameters only seed the internal MutableState holders and are not stored as
 * properties. Inside property initializers the names refer to these parameters. Inside copy and
 * updateColorsFrom the same names refer to the public properties, which read the current state.
 * copy passes its arguments by position, so adding, removing or reordering a color means editing
 * the constructor, copy, updateColorsFrom and all three factory functions together.
 */
class AppColors(
    primaryMain: Color,
    primaryDark: Color,
    primaryLight: Color,
    primaryMainTransparent: Color,
    secondaryMain: Color,
    secondaryAccent1: Color,
    secondaryDark: Color,
    secondaryLight: Color,
    accent1Main: Color,
    accent1Dark: Color,
    accent1Light: Color,
    accent2Main: Color,
    accent2Dark: Color,
    accent2Light: Color,
    grey1: Color,
    grey2: Color,
    grey3: Color,
    border: Color,
    accent3: Color,
    disable: Color,
    bgColor: Color,
    blackFlexible: Color,
    whiteFlexible: Color,
    systemColorBlue: Color,
    error: Color,
    success: Color,
    fire: Color,
    blackTransparent1: Color,
    blackTransparent2: Color,
    whiteTransparent1: Color,
    icon1: Color,
    icon2: Color,
    newWord: Color,
    newPhrase: Color,
    learningWord: Color,
    learningPhrase: Color,
    primaryMin: Color,
    primaryMax: Color,
    fullScreenDashedColor: Color,
    fullScreenNewWordColor: Color,
    fullScreenNewPhraseColor: Color,
    fullScreenLearningWordColor: Color,
    fullScreenLearningPhraseColor: Color,
    appTheme: AppThemeEnum,
) {
    /**
     * Every theme-dependent color follows this pattern: a private MutableState seeded from the
     * constructor argument and a public getter that reads state.value on each access. Because the
     * read goes through snapshot state, a composable that reads primaryMain is recorded as a
     * reader and is invalidated when updateColorsFrom writes a new value. A Color copied into a
     * plain variable outside composition would not see that update. Outside code cannot write the
     * state, so updateColorsFrom is the only way to change it after construction.
     */
    private val primaryMainState: MutableState<Color> = mutableStateOf(primaryMain)
    val primaryMain: Color get() = primaryMainState.value

    private val primaryDarkState: MutableState<Color> = mutableStateOf(primaryDark)
    val primaryDark: Color get() = primaryDarkState.value

    private val primaryLightState: MutableState<Color> = mutableStateOf(primaryLight)
    val primaryLight: Color get() = primaryLightState.value

    /**
     * This is neither a constructor parameter nor state-backed, so every instance holds the same
     * value, and neither copy nor updateColorsFrom touches it.
     */
    val transparent: Color = Color(0x0000000)

    private val primaryMainTransparentState: MutableState<Color> =
        mutableStateOf(primaryMainTransparent)
    val primaryMainTransparent: Color get() = primaryMainTransparentState.value

    private val secondaryMainState: MutableState<Color> = mutableStateOf(secondaryMain)
    val secondaryMain: Color get() = secondaryMainState.value

    private val secondaryAccent1State: MutableState<Color> = mutableStateOf(secondaryAccent1)
    val secondaryAccent1: Color get() = secondaryAccent1State.value

    private val secondaryDarkState: MutableState<Color> = mutableStateOf(secondaryDark)
    val secondaryDark: Color get() = secondaryDarkState.value

    private val secondaryLightState: MutableState<Color> = mutableStateOf(secondaryLight)
    val secondaryLight: Color get() = secondaryLightState.value

    private val accent1MainState: MutableState<Color> = mutableStateOf(accent1Main)
    val accent1Main: Color get() = accent1MainState.value

    private val accent1DarkState: MutableState<Color> = mutableStateOf(accent1Dark)
    val accent1Dark: Color get() = accent1DarkState.value

    private val accent1LightState: MutableState<Color> = mutableStateOf(accent1Light)
    val accent1Light: Color get() = accent1LightState.value

    private val accent2MainState: MutableState<Color> = mutableStateOf(accent2Main)
    val accent2Main: Color get() = accent2MainState.value

    private val accent2DarkState: MutableState<Color> = mutableStateOf(accent2Dark)
    val accent2Dark: Color get() = accent2DarkState.value

    private val accent2LightState: MutableState<Color> = mutableStateOf(accent2Light)
    val accent2Light: Color get() = accent2LightState.value

    private val grey1State: MutableState<Color> = mutableStateOf(grey1)
    val grey1: Color get() = grey1State.value

    private val grey2State: MutableState<Color> = mutableStateOf(grey2)
    val grey2: Color get() = grey2State.value

    private val grey3State: MutableState<Color> = mutableStateOf(grey3)
    val grey3: Color get() = grey3State.value

    /**
     * These two are constant plain values, identical in every instance. By contrast, blackFlexible
     * and whiteFlexible come from the theme objects and change when updateColorsFrom runs.
     */
    val white_fix: Color = Color(0xFFFFFFFF)
    val black_fix: Color = Color(0xFF000000)

    private val borderState: MutableState<Color> = mutableStateOf(border)
    val border: Color get() = borderState.value

    private val accent3State: MutableState<Color> = mutableStateOf(accent3)
    val accent3: Color get() = accent3State.value

    private val disableState: MutableState<Color> = mutableStateOf(disable)
    val disable: Color get() = disableState.value

    private val bgColorState: MutableState<Color> = mutableStateOf(bgColor)
    val bgColor: Color get() = bgColorState.value

    private val blackFlexibleState: MutableState<Color> = mutableStateOf(blackFlexible)
    val blackFlexible: Color get() = blackFlexibleState.value

    private val whiteFlexibleState: MutableState<Color> = mutableStateOf(whiteFlexible)
    val whiteFlexible: Color get() = whiteFlexibleState.value

    private val systemColorBlueState: MutableState<Color> = mutableStateOf(systemColorBlue)
    val systemColorBlue: Color get() = systemColorBlueState.value

    private val errorState: MutableState<Color> = mutableStateOf(error)
    val error: Color get() = errorState.value

    private val successState: MutableState<Color> = mutableStateOf(success)
    val success: Color get() = successState.value

    private val fireState: MutableState<Color> = mutableStateOf(fire)
    val fire: Color get() = fireState.value

    private val blackTransparent1State: MutableState<Color> = mutableStateOf(blackTransparent1)
    val blackTransparent1: Color get() = blackTransparent1State.value

    private val blackTransparent2State: MutableState<Color> = mutableStateOf(blackTransparent2)
    val blackTransparent2: Color get() = blackTransparent2State.value

    private val whiteTransparent1State: MutableState<Color> = mutableStateOf(whiteTransparent1)
    val whiteTransparent1: Color get() = whiteTransparent1State.value

    private val icon1State: MutableState<Color> = mutableStateOf(icon1)
    val icon1: Color get() = icon1State.value

    private val icon2State: MutableState<Color> = mutableStateOf(icon2)
    val icon2: Color get() = icon2State.value

    private val newWordState: MutableState<Color> = mutableStateOf(newWord)
    val newWord: Color get() = newWordState.value

    private val newPhraseState: MutableState<Color> = mutableStateOf(newPhrase)
    val newPhrase: Color get() = newPhraseState.value

    private val learningWordState: MutableState<Color> = mutableStateOf(learningWord)
    val learningWord: Color get() = learningWordState.value

    private val learningPhraseState: MutableState<Color> = mutableStateOf(learningPhrase)
    val learningPhrase: Color get() = learningPhraseState.value

    private val primaryMinState: MutableState<Color> = mutableStateOf(primaryMin)
    val primaryMin: Color get() = primaryMinState.value

    private val primaryMaxState: MutableState<Color> = mutableStateOf(primaryMax)
    val primaryMax: Color get() = primaryMaxState.value

    /**
     * These gradient colors are constants shared by all themes. In each trio the first value has
     * the same RGB bytes as the second but a lower alpha byte (0x33 for green, 0x1A for yellow),
     * making it a translucent form of that stop.
     */
    val progressGreenGradient: Color = Color(0x3300C853)
    val progressGreenGradient1: Color = Color(0xFF00C853)
    val progressGreenGradient2: Color = Color(0xFF60F29A)

    val progressYellowGradient: Color = Color(0x1AF9FB02)
    val progressYellowGradient1: Color = Color(0xFFF9FB02)
    val progressYellowGradient2: Color = Color(0xFFEEFF7A)

    /**
     * Both launcher values use the same literal, and primary_main_notification below repeats it.
     * None of these follow the theme, and they are separate fields, so editing one does not change
     * the others.
     */
    val ic_launcher_background: Color = Color(0xFF00429E)
    val ic_launcher_test_background: Color = Color(0xFF00429E)

    /**
     * The notification colors are constants rather than state, so they stay the same after
     * updateColorsFrom or a change of provided palette.
     */
    val black_flexible_notification: Color = Color(0xFF010000)
    val white_flexible_notification: Color = Color(0xFFFEFFFF)
    val primary_main_notification: Color = Color(0xFF00429E)

    /**
     * The five full-screen colors are state-backed like the others and are filled from the fields
     * of the same names on LightColors, DarkColors and StrawColors.
     */
    private val fullScreenDashedColorState: MutableState<Color> =
        mutableStateOf(fullScreenDashedColor)
    val fullScreenDashedColor: Color get() = fullScreenDashedColorState.value

    private val fullScreenNewWordColorState: MutableState<Color> =
        mutableStateOf(fullScreenNewWordColor)
    val fullScreenNewWordColor: Color get() = fullScreenNewWordColorState.value

    private val fullScreenNewPhraseColorState: MutableState<Color> =
        mutableStateOf(fullScreenNewPhraseColor)
    val fullScreenNewPhraseColor: Color get() = fullScreenNewPhraseColorState.value

    private val fullScreenLearningWordColorState: MutableState<Color> =
        mutableStateOf(fullScreenLearningWordColor)
    val fullScreenLearningWordColor: Color get() = fullScreenLearningWordColorState.value

    private val fullScreenLearningPhraseColorState: MutableState<Color> =
        mutableStateOf(fullScreenLearningPhraseColor)
    val fullScreenLearningPhraseColor: Color get() = fullScreenLearningPhraseColorState.value

    /**
     * The theme tag is also held in snapshot state, so UI that branches on appTheme recomposes
     * when the setter changes it.
     */
    private val appThemeState: MutableState<AppThemeEnum> = mutableStateOf(appTheme)
    var appTheme: AppThemeEnum
        get() = appThemeState.value
        /**
         * Only code in the same module can call this setter. updateColorsFrom never writes this
         * state, so the tag keeps its old value after colors are copied in. For example, updating
         * a LIGHT palette from darkColors() shows dark colors while appTheme still reads LIGHT
         * until this setter runs.
         */
        internal set(value) {
            appThemeState.value = value
        }

    /**
     * Builds an independent palette from the current values, passing arguments by position in
     * constructor order. The new instance creates its own MutableState holders, so later writes to
     * the copy through updateColorsFrom or the appTheme setter leave this instance unchanged. All
     * colors share one type, so a misordered argument list would still compile and would swap
     * colors without any error.
     */
    fun copy() = AppColors(
        primaryMain,
        primaryDark,
        primaryLight,
        primaryMainTransparent,
        secondaryMain,
        secondaryAccent1,
        secondaryDark,
        secondaryLight,
        accent1Main,
        accent1Dark,
        accent1Light,
        accent2Main,
        accent2Dark,
        accent2Light,
        grey1,
        grey2,
        grey3,
        border,
        accent3,
        disable,
        bgColor,
        blackFlexible,
        whiteFlexible,
        systemColorBlue,
        error,
        success,
        fire,
        blackTransparent1,
        blackTransparent2,
        whiteTransparent1,
        icon1,
        icon2,
        newWord,
        newPhrase,
        learningWord,
        learningPhrase,
        primaryMin,
        primaryMax,
        fullScreenDashedColor,
        fullScreenNewWordColor,
        fullScreenNewPhraseColor,
        fullScreenLearningWordColor,
        fullScreenLearningPhraseColor,
        appTheme
    )

    /**
     * Overwrites each of the 43 state-backed colors with other's current value while keeping this
     * same instance. Anything already holding the instance, such as the value provided through
     * LocalColors, sees the new colors through the state read in each getter. The constant colors
     * need no copying because they are equal in every instance, and appTheme is not copied. The
     * argument is only read, so other can be a throwaway palette from one of the factory
     * functions.
     */
    fun updateColorsFrom(other: AppColors) {
        primaryMainState.value = other.primaryMain
        primaryDarkState.value = other.primaryDark
        primaryLightState.value = other.primaryLight
        primaryMainTransparentState.value = other.primaryMainTransparent
        secondaryMainState.value = other.secondaryMain
        secondaryAccent1State.value = other.secondaryAccent1
        secondaryDarkState.value = other.secondaryDark
        secondaryLightState.value = other.secondaryLight
        accent1MainState.value = other.accent1Main
        accent1DarkState.value = other.accent1Dark
        accent1LightState.value = other.accent1Light
        accent2MainState.value = other.accent2Main
        accent2DarkState.value = other.accent2Dark
        accent2LightState.value = other.accent2Light
        grey1State.value = other.grey1
        grey2State.value = other.grey2
        grey3State.value = other.grey3
        borderState.value = other.border
        accent3State.value = other.accent3
        disableState.value = other.disable
        bgColorState.value = other.bgColor
        blackFlexibleState.value = other.blackFlexible
        whiteFlexibleState.value = other.whiteFlexible
        systemColorBlueState.value = other.systemColorBlue
        errorState.value = other.error
        successState.value = other.success
        fireState.value = other.fire
        blackTransparent1State.value = other.blackTransparent1
        blackTransparent2State.value = other.blackTransparent2
        whiteTransparent1State.value = other.whiteTransparent1
        icon1State.value = other.icon1
        icon2State.value = other.icon2
        newWordState.value = other.newWord
        newPhraseState.value = other.newPhrase
        learningWordState.value = other.learningWord
        learningPhraseState.value = other.learningPhrase
        primaryMinState.value = other.primaryMin
        primaryMaxState.value = other.primaryMax
        fullScreenDashedColorState.value = other.fullScreenDashedColor
        fullScreenNewWordColorState.value = other.fullScreenNewWordColor
        fullScreenNewPhraseColorState.value = other.fullScreenNewPhraseColor
        fullScreenLearningWordColorState.value = other.fullScreenLearningWordColor
        fullScreenLearningPhraseColorState.value = other.fullScreenLearningPhraseColor
    }
}

/**
 * This composition local holds the active palette, and a read with no provider above it gets the
 * result of lightColors(). Because it is created with staticCompositionLocalOf, reads of the local
 * itself are not tracked. Providing a different instance therefore recomposes all content under
 * the provider. Mutating the provided instance with updateColorsFrom invalidates only the places
 * that read the changed colors.
 */
var LocalColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { lightColors() }
/**
 * Builds a new light palette with fresh state holders on each call and tags it AppThemeEnum.LIGHT.
 * Each parameter is mapped to its LightColors field by name, so the argument order here need not
 * match the constructor, unlike in copy.
 */
fun lightColors() =
    AppColors(
        primaryMain = LightColors.primary_main_light,
        primaryDark = LightColors.primary_dark_light,
        primaryLight = LightColors.primary_light_light,
        primaryMainTransparent = LightColors.primary_main_transparent_light,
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
        appTheme = AppThemeEnum.LIGHT,
    )

/**
 * Builds the dark counterpart of lightColors from DarkColors fields and tags it AppThemeEnum.DARK.
 * When the result is passed to updateColorsFrom it serves only as a source of color values. Its
 * tag is not transferred, so the appTheme setter must also be called.
 */
fun darkColors() =
    AppColors(
        primaryMain = DarkColors.primary_main_dark,
        primaryDark = DarkColors.primary_main_dark,
        primaryLight = DarkColors.primary_light_dark,
        primaryMainTransparent = DarkColors.primary_main_transparent_dark,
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
        appTheme = AppThemeEnum.DARK,
    )

/**
 * Builds the straw counterpart from StrawColors fields and tags it AppThemeEnum.STRAW. No
 * constructor parameter has a default and every factory fills every parameter. So a color added to
 * AppColors needs a matching field in StrawColors, DarkColors and LightColors before any of the
 * three factories compiles.
 */
fun strawColors() =
    AppColors(
        primaryMain = StrawColors.primary_main_straw,
        primaryDark = StrawColors.primary_main_straw,
        primaryLight = StrawColors.primary_light_straw,
        primaryMainTransparent = StrawColors.primary_main_transparent_straw,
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
        appTheme = AppThemeEnum.STRAW,
    )
