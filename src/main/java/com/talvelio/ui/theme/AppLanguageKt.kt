/*
 * Supplies the current AppLanguage to composables and falls back to FARSI when no provider sets
 * one.
 */
@file:JvmName("AppLanguageKt")

package com.talvelio.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

import com.talvelio.data.enums.AppLanguageEnum

val LocalLanguage = staticCompositionLocalOf {
    AppLanguage(AppLanguageEnum.FARSI)
}
