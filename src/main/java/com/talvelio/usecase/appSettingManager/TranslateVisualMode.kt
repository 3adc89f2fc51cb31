/*
 * Enumerates the three modes for showing translations alongside text.
 */
package com.talvelio.usecase.appSettingManager

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TranslateVisualMode : Parcelable {
    JUST_TRANSLATION,
    MIX,
    NO_TRANSLATION;
}
