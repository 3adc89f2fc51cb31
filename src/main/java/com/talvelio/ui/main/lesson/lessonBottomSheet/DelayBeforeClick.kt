/*
 * Suspends the calling coroutine for 300 milliseconds without blocking its thread.
 */
package com.talvelio.ui.main.lesson.lessonBottomSheet

import kotlinx.coroutines.delay

suspend fun delayBeforeClick() = delay(300L)
