/*
 * Holds a Compose-observable word list and today's Leitner XP counter.
 */
package com.talvelio.data.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

data class LeitnerDataModel(
    val words: SnapshotStateList<LeitnerWordModel>,
    val todayLeitnerXp: MutableState<Int> = mutableStateOf(0),
) {
    /**
     * Filtered once at construction, so later list or flag changes do not update it.
     */
    val leitnerWords = words.filter { !it.removedFromLeitner.value }
}
