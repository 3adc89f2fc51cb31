/*
 * Pairs each app language with a Compose layout direction; FARSI is right-to-left.
 */
package com.talvelio.data.enums

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.LayoutDirection.Ltr
import androidx.compose.ui.unit.LayoutDirection.Rtl

enum class AppLanguageEnum(val layoutDirection: LayoutDirection = Ltr) {
    FARSI(Rtl),
    ENGLISH(Ltr);

    /**
     * True only for Rtl constants, which here means FARSI.
     */
    fun isRtl() = layoutDirection == Rtl
}
