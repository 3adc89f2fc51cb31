/*
 * Suspends two seconds, then clears the fragment's double-back-to-exit flag.
 */
package com.talvelio.ui.main.lesson

import kotlinx.coroutines.delay

internal suspend fun LessonFragment.resetDoubleBackToExitPressedOnce() {
    delay(2000)
    doubleBackToExitPressedOnce = false
}
