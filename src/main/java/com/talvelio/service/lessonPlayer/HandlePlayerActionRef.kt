/*
 * Exposes the service's handlePlayerAction as a one-String function value.
 */
package com.talvelio.service.lessonPlayer

internal fun LessonService.handlePlayerActionRef(): (String) -> Unit = ::handlePlayerAction
