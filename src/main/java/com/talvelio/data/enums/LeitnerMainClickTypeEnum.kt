/*
 * Names the Leitner main-screen click actions, made Parcelable so they can travel in Android
 * bundles.
 */
package com.talvelio.data.enums

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class LeitnerMainClickTypeEnum : Parcelable {
    OPEN_WORD_BOTTOM_SHEET, PLAY_PRONUNCIATION, OPEN_REMOVE
}
