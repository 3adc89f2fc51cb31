/*
 * Exposes the service's isPlaying member as a no-argument Boolean function value.
 */
package com.talvelio.service.lessonPlayer

internal fun LessonService.isPlayingRef(): () -> Boolean = ::isPlaying
