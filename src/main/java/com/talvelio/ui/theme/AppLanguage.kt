/*
 * Wraps the chosen AppLanguageEnum as one value the theme can pass down.
 */
package com.talvelio.ui.theme

import com.talvelio.data.enums.AppLanguageEnum

data class AppLanguage(
    val languageEnum : AppLanguageEnum,
)
