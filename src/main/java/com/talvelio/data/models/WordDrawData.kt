/*
 * Pairs a Compose Rect with background and underline style strings.
 */
package com.talvelio.data.models

import androidx.compose.ui.geometry.Rect

data class WordDrawData(
    val rect: Rect,
    val wordBackgroundEnum: String,
    val wordUnderlineEnum: String
)
