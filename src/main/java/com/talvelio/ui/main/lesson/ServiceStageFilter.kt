/*
 * Wraps a collector so that each stage list it receives is passed on with only the SERVICE-mode
 * stages, in their order; a list with none still emits an empty list.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator.ExecuteMode
import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator.LessonStage
import kotlinx.coroutines.flow.FlowCollector

class ServiceStageFilter(
    private val collector: FlowCollector<List<LessonStage>>,
) : FlowCollector<List<LessonStage>> {
    override suspend fun emit(value: List<LessonStage>) {
        collector.emit(value.filter { it.executeMode == ExecuteMode.SERVICE })
    }
}
