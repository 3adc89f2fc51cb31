/*
 * Wraps a collector so each emitted list of lesson stages is narrowed to those with FOREGROUND
 * execute mode before being passed downstream.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator
import kotlinx.coroutines.flow.FlowCollector

class LessonViewModelSpecialFlowCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val stages = (value as List<LessonStageOrchestrator.LessonStage>)
            .filter { it.executeMode == LessonStageOrchestrator.ExecuteMode.FOREGROUND }
        collector.emit(stages)
    }
}
