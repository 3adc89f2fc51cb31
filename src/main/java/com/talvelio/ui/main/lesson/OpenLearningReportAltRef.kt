/*
 * Two-argument function object forwarding a Long and a LearningReportType, in that order, to the
 * fragment's openLearningReport.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.data.repository.LearningReportType

internal class OpenLearningReportAltRef(private val fragment: LessonFragment) : (Long, LearningReportType) -> Unit {
    override fun invoke(p1: Long, p2: LearningReportType) = fragment.openLearningReport(p1, p2)
}
