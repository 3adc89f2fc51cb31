/*
 * Immutable value holder that pairs Persian and English text sizes with font values typed by the
 * app-settings use case package.
 */
package com.talvelio.ui.main.leitner.sample

import com.talvelio.usecase.appSettingManager.EnglishLessonFont
import com.talvelio.usecase.appSettingManager.FarsiLessonFont

data class LeitnerFontStyleModel(
    val persianSize: Float,
    val englishSize: Float,
    val persianFont: FarsiLessonFont,
    val englishFont: EnglishLessonFont
)
