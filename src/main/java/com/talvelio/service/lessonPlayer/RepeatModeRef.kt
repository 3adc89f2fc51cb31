/*
 * Returns a bound mutable reference so callers can read and assign this service's repeatMode.
 */
package com.talvelio.service.lessonPlayer

import com.talvelio.data.enums.RepeatModeEnum
import kotlin.reflect.KMutableProperty0

internal fun LessonService.repeatModeRef(): KMutableProperty0<RepeatModeEnum> = this::repeatMode
