package com.talvelio.data.repository

import com.talvelio.data.source.local.dao.CatalogCacheDao
import com.talvelio.data.source.remote.api.ActivityQuestion
import com.talvelio.data.source.remote.api.ContentSession
import com.talvelio.data.source.remote.api.DataResponse
import com.talvelio.data.source.remote.api.InteractiveStory
import com.talvelio.data.source.remote.api.Lesson
import com.talvelio.data.source.remote.api.LessonTip
import com.talvelio.data.source.remote.api.Mediacast
import com.talvelio.data.source.remote.api.isSupported
import com.talvelio.usecase.accountManager.AccountData

class CatalogData constructor(
    private val dao: CatalogCacheDao,
) {
    // Collects a course's mediacasts, questions, stories and tips from the response, keeps those the
    // sessions refer to and saves their cache rows together with the sessions' revision rows.
    private suspend fun saveCourseContent(
        account: AccountData,
        response: DataResponse,
        lessons: List<Lesson>,
        sessions: List<ContentSession>,
        previousSessions: Map<Long, ContentSession>,
    ) {
        val mediacastIds = sessions.mapNotNull(ContentSession::mediacastId).toSet()
        val questionIds = sessions.flatMap { it.questionIds.orEmpty() }.toSet()
        val storyIds = sessions.mapNotNull(ContentSession::storyId).toSet()
        // Tips referenced by lessons are kept even when no session points to them.
        val tipIds = lessons.mapNotNull(Lesson::tipId).toSet() + sessions.mapNotNull(ContentSession::tipId)

        val mediacasts = response.mediacasts.orEmpty()
            .mapNotNull { it.matchingPayload(Mediacast::id) }
            .filter { it.id in mediacastIds }
        val allQuestions = response.questions.orEmpty()
            .mapNotNull { it.matchingPayload(ActivityQuestion::id) }
            .filter { it.id in questionIds }
        val questions = allQuestions.filter { it.isSupported() }
        // These are only questions that were both in the response and referenced. A bundle that
        // names an absent question is not caught here and is left to coversQuestions.
        val unsupportedQuestionIds = allQuestions.filterNot { it.isSupported() }.map(ActivityQuestion::id).toSet()
        val questionIdSet = questions.map(ActivityQuestion::id).toSet()
        val stories = response.stories.orEmpty()
            .mapNotNull { it.matchingPayload(InteractiveStory::id) }
            .filter { it.id in storyIds && it.isSupported() }
        val tips = response.tips.orEmpty().mapNotNull { tipPayload(it) }.filter { it.id in tipIds }
        val storyIdSet = stories.map(InteractiveStory::id).toSet()
        val tipIdSet = tips.mapNotNull(LessonTip::id).toSet()
        val mediacastIdSet = mediacasts.map(Mediacast::id).toSet()
        val sessionRevisions = sessions.mapNotNull { session ->
            val updatedAt = session.updatedAt ?: return@mapNotNull null
            val previous = previousSessions[session.id]
            // A stored revision newer than the incoming one drops the session. Equal timestamps
            // still pass and get a fresh row.
            if (previous?.updatedAt?.let { it > updatedAt } == true) return@mapNotNull null
            val required = when (session.type) {
                "tip" -> session.tipId in tipIdSet
                "story" -> session.storyId in storyIdSet
                "question_bundle" -> {
                    val ids = session.questionIds.orEmpty()
                    // A bundle counts only when it has questions and none of them is unsupported.
                    ids.isNotEmpty() && ids.none(unsupportedQuestionIds::contains) &&
                        coversQuestions(account, ids, questionIdSet, previous)
                }
                "mediacast" -> session.mediacastId in mediacastIdSet
                else -> false
            }
            // A session gets a revision row only when its own content passed the filters above.
            // Unknown types never do.
            if (required) sessionContentRevisionRow(account, session) else null
        }
        // Content rows and session revision rows go into a single save call.
        dao.save(
            freshRows(account, MEDIACAST, mediacasts, Mediacast::updatedAt) +
                freshRows(account, QUESTION, questions, ActivityQuestion::updatedAt) +
                freshRows(account, STORY, stories, InteractiveStory::updatedAt) +
                freshRows(account, TIP, tips, LessonTip::updatedAt) +
                sessionRevisions,
        )
    }

}
