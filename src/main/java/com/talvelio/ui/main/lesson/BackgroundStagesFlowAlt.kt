/*
 * Behaves like BackgroundStagesFlow but uses an expression body: collecting it collects the
 * wrapped flow through BackgroundStageFilter, giving one filtered list per upstream list.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator.LessonStage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackgroundStagesFlowAlt(
    private val flow: Flow<List<LessonStage>>,
) : Flow<List<LessonStage>> {
    override suspend fun collect(collector: FlowCollector<List<LessonStage>>) =
        flow.collect(BackgroundStageFilter(collector))
}
