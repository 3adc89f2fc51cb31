/*
 * Loads the given lexemes plus the content's mediacast lexemes, reading it as a session when the
 * id decodes to one, else as a lesson.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

suspend fun SessionContentRepository.loadWords(data: AccountData, lessonId: Long, ids: Collection<Long>) {
    val lesson = if (ContentPartIds.sessionId(lessonId) == null) getLesson(data, lessonId) else getSession(data, ContentPartIds.sessionId(lessonId)!!)
    loadLexemes(data, ids + lesson.mediacast.lexemes.orEmpty().map(Int::toLong))
}
