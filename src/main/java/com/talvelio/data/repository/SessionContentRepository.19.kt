package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Singleton

@Singleton
class SessionContentRepository(
    internal val accountSession: AccountSession,
    internal val catalogData: CatalogData
) {
    /** Removes downloaded activity content for the current account. */
    internal suspend fun removeDownloadedActivities(ids: List<Long>) {
        accountSession.withAccount { account ->
            catalogData.removeDownloadedActivities(account, ids)
        }
    }
    private suspend fun loadDownloadActivities(
        account: AccountData,
        interactive: Collection<SessionMetadata>,
        lessonTips: Map<Long, Long>
    ): List<DownloadedActivity> {
        val sessions = interactive.map { it.session }
        val questions = catalogData.questions(account, sessions.flatMap { it.questionIds.orEmpty() }).associateBy { it.id }
        val stories = catalogData.stories(account, sessions.mapNotNull { it.storyId }).associateBy { it.id }
        // Tip ids from all four sources are fetched in a single batch and may contain repeats.
        val allTipIds = sessions.mapNotNull { it.tipId } + lessonTips.values + interactive.mapNotNull { metadata -> metadata.lesson.tipId } + questions.values.mapNotNull { it.relatedTip }
        val supportTips = catalogData.tips(account, allTipIds).associateBy { it.id }
        return buildList {
            interactive.forEach { metadata ->
                val lesson = metadata.lesson
                val session = metadata.session
                // Session types not listed here add nothing.
                when (session.type) {
                    "tip" -> supportTips[session.tipId]?.let { tip -> add(DownloadedActivity(session.id, tip = tip)) }
                    "story" -> stories[session.storyId]?.let { story -> add(DownloadedActivity(session.id, stories = story)) }
                    "opener_exam", "question_bundle" -> {
                        // Only sessions whose questions are all available locally are included.
                        val orderedQuestions = session.questionIds.orEmpty().distinct().mapNotNull(questions::get)
                        // Duplicate ids count once, so ids [3, 3, 5] need both 3 and 5 found
                        // locally; one missing question drops the whole session.
                        if (orderedQuestions.isNotEmpty() && orderedQuestions.size == session.questionIds.orEmpty().distinct().size) {
                            // The lesson tip comes first, then the question tips in question
                            // order, with repeats removed and tips not found locally skipped.
                            add(DownloadedActivity(session.id, questions = orderedQuestions, supports = (listOfNotNull(lesson.tipId) + orderedQuestions.mapNotNull { it.relatedTip }).distinct().mapNotNull(supportTips::get)))
                        }
                    }
                }
            }
            // Lesson tips are added after all interactive sessions, and only when the tip is found
            // locally.
            lessonTips.forEach { (sessionId, tipId) -> supportTips[tipId]?.let { add(DownloadedActivity(sessionId, tip = it)) } }
        }
    }
}
