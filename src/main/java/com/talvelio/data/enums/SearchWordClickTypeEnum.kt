package com.talvelio.data.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so a click type can be written to a Bundle or Intent.
 */
@Parcelize
enum class SearchWordClickTypeEnum: Parcelable {
    OPEN_WORD_BOTTOM_SHEET,
    PLAY_PRONUNCIATION
}
