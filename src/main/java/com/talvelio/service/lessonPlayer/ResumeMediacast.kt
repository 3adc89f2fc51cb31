/*
 * Asks the study sync repository for resume data for the given lesson selection.
 */
package com.talvelio.service.lessonPlayer

import com.talvelio.data.repository.LessonSelection
import com.talvelio.data.repository.MediacastResume

suspend fun LessonService.resumeMediacast(
    lessonSelection: LessonSelection?
): MediacastResume? {
    // A null selection returns null without calling the repository.
    if (lessonSelection == null) return null
    return studySyncRepository.mediacastResume(selection = lessonSelection)
}
