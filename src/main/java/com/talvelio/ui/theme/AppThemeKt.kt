package com.talvelio.ui.theme

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import com.google.gson.Gson
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.AppSettingManagerImpl
import com.talvelio.usecase.appSettingManager.ThemeState

/**
 * Defaults read the saved theme setting and the screen size on each run; typography and language
 * default to whatever an outer provider already supplies.
 */
@Composable
public fun AppTheme(
    colors: AppColors = getLocalColors(LocalContext.current, isSystemInDarkTheme()),
    typography: AppTypography = AppTheme.typography,
    language: AppLanguage = AppTheme.language,
    dimensions: AppDimensions = getLocalDimension(LocalConfiguration.current),
    content: @Composable () -> Unit
) {
    // One AppColors instance is kept across recompositions, and updateColorsFrom runs on every
    // recomposition, so that instance follows the latest colors argument.
    val rememberedColors = remember {
        // Explicitly creating a new object here so we don't mutate the initial [colors]
        // provided, and overwrite the values set in it.
        colors.copy()
    }.apply { updateColorsFrom(colors) }

    // Language is provided as its own local, and its layout direction applies to all content.
    CompositionLocalProvider(
        LocalColors provides rememberedColors,
        LocalDimensions provides dimensions,
        LocalTypography provides typography,
        LocalLanguage provides language,
        LocalLayoutDirection provides language.languageEnum.layoutDirection
    ) {
        content()
    }
}

/**
 * The first matching width in dp wins; from 360 to 439 the height counts too, and above 700 gives
 * the tall sets. For example, 350 gives the sw320 set, 500 gives sw440, 650 gives sw600, and 720
 * or more gives sw720.
 */
fun getLocalDimension(configuration: Configuration): AppDimensions {
    return when {
        configuration.screenWidthDp < 320 -> {
            smallDimensions
        }
        configuration.screenWidthDp < 360 && configuration.screenWidthDp < 700 -> {
            sw320Dimensions
        }
        configuration.screenWidthDp < 400 && configuration.screenHeightDp <= 700 -> {
            sw360Dimensions
        }
        configuration.screenWidthDp < 420 && configuration.screenHeightDp <= 700 -> {
            sw400Dimensions
        }
        configuration.screenWidthDp in (360..399) && configuration.screenHeightDp > 700 -> {
            sw381_399_700Dimensions
        }
        configuration.screenWidthDp in (400..420) && configuration.screenHeightDp > 700 -> {
            sw400_420_700Dimensions
        }
        configuration.screenWidthDp in (421..439) && configuration.screenHeightDp > 700 -> {
            sw421_439_700Dimensions
        }
        configuration.screenWidthDp < 600 -> {
            sw440Dimensions
        }
        configuration.screenWidthDp < 720 -> {
            sw600Dimensions
        }
        else -> {
            sw720Dimensions
        }
    }
}

/**
 * Reads and parses the saved setting from shared preferences on every call.
 */
fun getLocalColors(context: Context, isSystemInDarkTheme: Boolean): AppColors {
    val sharedPreferencesAppSetting: SharedPreferences =
        context.getSharedPreferences(AppSettingManagerImpl.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)

    // A missing or unreadable stored setting falls back to the defaults
    val appSetting = try {
        // A null parse result becomes an exception through !!, so it reaches the same default
        // fallback.
        Gson().fromJson(
            sharedPreferencesAppSetting.getString(
                "com.talvelio_app_setting_key", ""
            ),
            AppSetting::class.java
        )!!
    } catch (e: Exception) {
        AppSetting()
    }

    // AUTO follows the system dark flag. Other states are compared by their state value, and an
    // unrecognised value falls back to light colors.
    return if (appSetting.generalAppSetting.themeState.state == ThemeState.AUTO.state) {
        if (isSystemInDarkTheme) {
            darkColors()
        } else {
            lightColors()
        }
    } else appSetting.generalAppSetting.themeState.state.let { themeState ->
        if (themeState == ThemeState.LIGHT.state)
            lightColors()
        else if (themeState == ThemeState.DARK.state)
            darkColors()
        else if (themeState == ThemeState.STRAW.state)
            strawColors()
        else
            lightColors()
    }
}
