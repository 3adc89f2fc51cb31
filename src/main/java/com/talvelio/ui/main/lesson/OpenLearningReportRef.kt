/*
 * Holds the fragment and passes both arguments unchanged, same order, to its openLearningReport
 * method.
 */
package com.talvelio.ui.main.lesson

import com.talvelio.data.repository.LearningReportType

internal class OpenLearningReportRef(private val fragment: LessonFragment) : (Long, LearningReportType) -> Unit {
    override fun invoke(p1: Long, p2: LearningReportType) = fragment.openLearningReport(p1, p2)
}
