/*
 * Fills the caller's refs with the duration in whole seconds and the current position, then calls
 * observeMediacast.
 */
package com.talvelio.service.lessonPlayer

import kotlin.jvm.internal.Ref

fun LessonService.updatePlayerPosition(
    max: Ref.IntRef,
    pos: Ref.LongRef,
    posFloat: Ref.FloatRef
) {
    // Integer division drops the remainder, so 90500 ms gives 90.
    max.element = (durationMillis / 1000).toInt()
    pos.element = lessonMediaPlayer!!.currentPosition
    posFloat.element = (pos.element / 1000f)
    observeMediacast()
}
