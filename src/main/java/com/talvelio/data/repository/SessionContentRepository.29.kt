package com.talvelio.data.repository

import javax.inject.Singleton

@Singleton
class SessionContentRepository(private val catalogData: CatalogData) {

    private suspend fun fetchSelection(catalog: Catalog, target: SessionHierarchy): SessionSelection? {
        val metadata = target.metadata ?: return null
        val session = metadata.session
        val account = catalog.account

        if (session.type == "mediacast") return fetchPlayback(catalog, metadata)
        if (session.type == "ai_chat") {
            // A zero or negative id counts as absent.
            val aiChatId = session.aiChatId?.takeIf { it > 0 } ?: return null
            return AiSessionSelection(metadata, aiChatId, account.uid)
        }

        val currentRevision = catalogData.sessionContentRevision(account, session)
        // A null revision means nothing was stored yet, so a first fetch does not count as a
        // remote change.
        val remoteChanged = currentRevision != null && currentRevision != session.updatedAt
        val downloaded = when (session.type) {
            "opener_exam", "question_bundle" -> {
                // Duplicate ids are dropped so the size check below compares unique questions; any
                // missing question rejects the whole session.
                val questionIds = (session.questionIds.orEmpty()).distinct()
                val questions = catalogData.questions(account, questionIds, remoteChanged)
                if (questions.isEmpty() || questions.size != questionIds.size) return null
                InteractiveContent.Questions(questions)
            }
            "story" -> InteractiveContent.Story(catalogData.story(account, session.storyId ?: return null, remoteChanged) ?: return null)
            "tip" -> InteractiveContent.Tip(catalogData.tip(account, session.tipId ?: return null, remoteChanged) ?: return null)
            else -> return null
        }
        val courseTitle = metadata.course.mainCourse?.let { catalog.courses[it]?.title }
        val selectionMetadata = metadata.copy(courseTitle = courseTitle)
        val downloadedClaim = catalogData.downloadedActivities(account, listOf(session.id))[session.id]
        // Completed assets are reused only when the stored claim's content equals what was just
        // loaded.
        val completedLocation = downloadedClaim?.takeIf { it.content() == downloaded }?.let { completedActivityAssets(account, it) }

        // The revision is saved only after the content has loaded, so an early null return leaves
        // it unsaved and the next call retries with remoteChanged still set.
        if (currentRevision != session.updatedAt) catalogData.saveSessionContentRevision(account, session)
        return InteractiveSelection(selectionMetadata, downloaded, account.uid, completedLocation.orEmpty())
    }

    private suspend fun fetchPlayback(catalog: Catalog, metadata: SessionMetadata): LessonSelection? {
        val session = metadata.session
        val mediacastId = session.mediacastId?.takeIf { it > 0 } ?: return null
        val account = catalog.account
        val currentRevision = catalogData.sessionContentRevision(account, session)
        val remoteChanged = currentRevision != null && currentRevision != session.updatedAt
        val mediacast = catalogData.mediacasts(account, listOf(mediacastId), remoteChanged)
            .firstOrNull { it.title.isPublishedTitle() } ?: return null
        val selection = toPlayback(metadata.course, metadata.lesson, session, mediacast, account.uid) ?: return null
        if (currentRevision != session.updatedAt) catalogData.saveSessionContentRevision(account, session)
        // Forget the cached hierarchies of this lesson and course
        if (remoteChanged) {
            catalog.lessonHierarchies.remove(metadata.lessonId)
            catalog.hierarchies.remove(metadata.courseId)
        }
        return selection
    }

}
