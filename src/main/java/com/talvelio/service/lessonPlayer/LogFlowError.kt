/*
 * Logs the throwable at info level and emits nothing to the command collector.
 */
package com.talvelio.service.lessonPlayer

import android.util.Log
import com.talvelio.data.enums.LessonNotificationCommandEnum
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<LessonNotificationCommandEnum>.logFlowError(throwable: Throwable) {
    Log.i("TAG", "onCreate: $throwable ")
}
