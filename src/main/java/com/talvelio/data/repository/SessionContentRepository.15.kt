package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionContentRepository @Inject constructor(
    private val offlineFiles: OfflineFiles,
    private val catalogData: CatalogData,
) {
    /**
     * Returns null if any asset is not yet downloaded, or an empty map when the activity has no
     * assets; keys are the original asset urls.
     */
    private suspend fun completedActivityAssets(
        account: AccountData,
        activity: DownloadedActivity
    ): Map<String, File>? {
        val assetsByUrl = buildMap {
            activity.assets().forEach { asset ->
                put(
                    asset.url,
                    interactiveStorageUrl(account.uid, asset.url)
                )
            }
        }
        // An activity without assets still counts as complete, so skip the offline file lookup.
        if (assetsByUrl.isEmpty()) return emptyMap()

        val cachedFiles = offlineFiles.completedFiles(
            activity.partId,
            assetsByUrl.values.toList()
        )
        // Every asset must already be downloaded, otherwise the activity is unusable offline
        if (cachedFiles.size != assetsByUrl.size) return null

        return assetsByUrl.mapValues { (_, storageUrl) ->
            cachedFiles.getValue(storageUrl)
        }
    }

    /**
     * Every missing or failed check gives OfflineUnavailable; only cached catalog data is used.
     */
    private suspend fun openDownloadedLessonTip(
        account: AccountData,
        lessonId: Long
    ): SessionOpenResult {
        val lesson = catalogData.cachedLesson(account, lessonId) ?: return SessionOpenResult.OfflineUnavailable
        val courseId = lesson.courseId ?: return SessionOpenResult.OfflineUnavailable
        val course = catalogData.cachedCourse(account, courseId) ?: return SessionOpenResult.OfflineUnavailable
        val tipId = lesson.tipId ?: return SessionOpenResult.OfflineUnavailable
        if (
            !(course.lessonIds ?: emptyList()).contains(lesson.id) ||
            !lesson.title.isPublishedTitle() ||
            !course.isPublishedCourse()
        ) {
            return SessionOpenResult.OfflineUnavailable
        }
        // A lesson that is free in this course opens without cached course access.
        if (!isFreeIn(course, lesson.isFree) && !hasCachedCourseAccess(account, course)) {
            return SessionOpenResult.OfflineUnavailable
        }

        // The tip activity of a lesson is stored under the negated lesson id
        val activity = catalogData.downloadedActivities(account, listOf(-lesson.id))
            .values
            .singleOrNull()
            ?: return SessionOpenResult.OfflineUnavailable
        // The downloaded tip must match the lesson's current tipId, so a download holding a
        // different tip is rejected.
        val tip = activity.tip
            ?.takeIf { it.id == tipId }
            ?: return SessionOpenResult.OfflineUnavailable
        val assets = completedActivityAssets(
            account,
            activity
        ) ?: return SessionOpenResult.OfflineUnavailable
        return SessionOpenResult.TipOpened(
            tip = tip,
            lessonId = lesson.id,
            userId = account.uid,
            course = course,
            mainCourseTitle = course.mainCourse?.let { catalogData.cachedCourse(account, it)?.title },
            mediaFiles = assets
        )
    }

}
