package com.talvelio.ui.main.wordBottomSheet

/**
 * Choices for an add-to-Leitner split; NONE applies neither marking.
 */
internal enum class AddToLeitnerSplitAction { MAKE_KNOWN, MAKE_IGNORE, NONE }
