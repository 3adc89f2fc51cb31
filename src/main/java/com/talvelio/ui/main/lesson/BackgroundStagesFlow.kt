/*
 * Collecting this flow collects the wrapped flow through BackgroundStageFilter, so each upstream
 * list reaches the collector reduced to its BACKGROUND stages.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.service.lessonPlayer.microManagers.LessonStageOrchestrator.LessonStage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BackgroundStagesFlow(
    private val flow: Flow<List<LessonStage>>,
) : Flow<List<LessonStage>> {
    override suspend fun collect(collector: FlowCollector<List<LessonStage>>) {
        flow.collect(BackgroundStageFilter(collector))
    }
}
