/*
 * Lists the app features as constants that can be passed between Android components as
 * Parcelables.
 */
package com.talvelio.data.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class FeaturesEnum(): Parcelable {

    STATISTICS, CLICK_ON_WORD, ZBOOK, ZOOM, LESSON_LICENSE, TRANSLATION, FREEZED_STREAK
}
