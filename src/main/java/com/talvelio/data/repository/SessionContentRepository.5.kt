package com.talvelio.data.repository

import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.source.remote.api.LessonTip
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val accountSession: AccountSession,
    private val contentGateway: TalvelioContentGateway,
    private val qualityWarehouse: MediaQualityWarehouse,
    private val downloadRuntime: DownloadRuntime,
    private val audioCache: AudioCache,
    private val videoCache: VideoCache,
    private val localMediaRegistry: LocalMediaRegistry,
    private val imageCache: ImageCache,
    private val contentAccess: ContentAccess,
    private val connectivity: ConnectivityMonitor,
    private val catalogData: CatalogData,
) {
    /**
     * getRelatedTip compares this by identity (===), so an equal but different selection instance
     * is rejected.
     */
    private var currentSelection: SessionSelection? = null
    /**
     * Holds uid and token, so a token change alone makes the open selection fail the tip check.
     */
    private var selectionAccount: Pair<String, String>? = null

    // Подсказка доступна только для открытой этим же аккаунтом активности.
    suspend fun getRelatedTip(selection: InteractiveSelection, tipId: Long): LessonTip = accountSession.withAccount { account ->
        check(selectionAccount == account.uid to account.token && currentSelection === selection) {
            "This activity has not been opened."
        }
        val allowed = (selection.content as? InteractiveContent.Questions)
            ?.questions
            ?.any { it.relatedTip == tipId } == true ||
            (tipId > 0 && selection.metadata.lesson.tipId == tipId)
        // tipId > 0 is checked again here because a question may name a non-positive tip. For
        // example, a question with relatedTip 0 and tipId 0 makes allowed true, but the check
        // still rejects it.
        check(tipId > 0 && allowed) { "This tip does not belong to the activity." }
        (if (selection.localOnly) {
            // Local-only selections take the tip from the downloaded activity. A missing activity
            // or tip ends in the "unavailable" error.
            val activity = catalogData.downloadedActivities(account, listOf(selection.sessionId))[selection.sessionId]
            activity?.relatedTips?.firstOrNull { it.id == tipId }
        } else {
            catalogData.tip(account, tipId)
        }) ?: error("This tip is unavailable.")
    }

    // Без сети подсказка открывается из загруженных уроков.
    suspend fun openLessonTip(lessonId: Long): SessionOpenResult = accountSession.withAccount { account ->
        if (!connectivity.isOnline()) {
            return@withAccount openDownloadedLessonTip(account, lessonId)
        }
        val catalog = contentCatalog(account)
        val hierarchy = courseForLesson(catalog, lessonId)
        val lesson = hierarchy.lessons.firstOrNull { it.lesson.id == lessonId }?.lesson
            ?: return@withAccount SessionOpenResult.Unavailable
        val tipId = lesson.tipId?.takeIf { it > 0 } ?: return@withAccount SessionOpenResult.Unavailable
        val course = hierarchy.course
        // Access is read only when the lesson is not free in this course and there is no local
        // play access.
        if (!isFreeIn(course, lesson.isFree) && !hasLocalPlayAccess(account)) {
            // A non-positive catalog item is passed on as null.
            val catalogItem = course.catalogItem?.takeIf { it > 0 }
            val response = contentAccess.read(account, catalogItem)
            if (!contentAccess.hasVerifiedAccess(response, catalogItem, ExploreLanguage.fromApiValue(course.language))) {
                return@withAccount SessionOpenResult.RequiresAccess(catalogItem)
            }
        }
        val tip = catalogData.tip(account, tipId) ?: return@withAccount SessionOpenResult.Unavailable
        // Null unless the main course is present in this catalog.
        val parentTitle = course.mainCourse?.let { catalog.courses[it]?.title }
        SessionOpenResult.TipOpened(
            tip = tip,
            sessionId = lesson.id,
            accountId = account.uid,
            course = course,
            parentTitle = parentTitle,
        )
    }

    suspend fun prepareCourse(
        courseId: Long,
        expectedAccountId: String? = null,
    ): Long = accountSession.withAccount(expectedAccountId) { account ->
        val catalog = contentCatalog(account)
        val hierarchy = courseOverview(catalog, courseId)
        storeParts(catalog, hierarchy)
    }

    internal fun isOnline(): Boolean = connectivity.isOnline()

}
