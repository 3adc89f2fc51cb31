package com.talvelio.ui.main.lesson.activity

/** Horizontal pointer position of a hint and whether it is placed above its anchor. */
private data class HintPlacement(
    val pointerX: Float,
    val above: Boolean
)
