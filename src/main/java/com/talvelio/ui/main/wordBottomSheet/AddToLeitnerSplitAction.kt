/*
 * Declares three split choices for adding a word to Leitner: known, ignore or none.
 */
package com.talvelio.ui.main.wordBottomSheet

enum class AddToLeitnerSplitAction { MAKE_KNOWN, MAKE_IGNORE, NONE }
