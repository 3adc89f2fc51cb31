package com.talvelio.ui.main.lesson.activity

import androidx.compose.ui.graphics.Color

/**
 * Holds the five colors used to draw one tip block.
 */
private data class TipBlockColors(
    val background: Color,
    val header: Color,
    val border: Color,
    val icon: Color,
    val card: Color,
)
