/*
 * Runs the given block inline only when the closed flag is false.
 */
package com.talvelio.ui.main.lesson

internal inline fun runBlockUnlessClosed(
    closed: Boolean,
    block: () -> Unit
) {
    if (!closed) block()
}
