package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.models.StudiedStateModel
import com.talvelio.data.models.WordStatusAndTypeModel
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PartRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val accountManager: AccountManager,
    private val sessionContent: SessionContentRepository,
) {
    private suspend fun getPartItemsFromDataBase(parent: PartEntity): List<PartModel> {
        val partDatabase = appDatabase.partDao()
        val parentId = parent.pid.also { ZLog.i("parentId=>" + it, tag = "ffsdn") }
        // Throws IllegalStateException when no account is signed in.
        val account = checkNotNull(accountManager.getAccount())
        val deviceId = account.did
        val allParts = partDatabase.getPartsByParentIdForDevice(parentId, deviceId).let {
            // For an offline course overview, only parts listed in the parent's children are kept,
            // even if more rows share its parent id.
            if (parent.checksum == "nest-course-overview:offline") {
                val childSet = parent.children.toSet()
                it.filter { part -> part.pid in childSet }
            } else it
        }

        // Load the cached lesson counts of every course that has no overview of its own.
        val courseLessonCounts = sessionContent.cachedCourseLessonCounts(
            account = account,
            courseIds = allParts.mapNotNull {
                ContentPartIds.courseId(it.pid)?.takeIf { _ -> !ContentPartIds.hasCourseOverview(it.checksum) }
            },
        )

        // Load the passed times of every session part in chunks of 900 ids.
        val studyProgressDao = appDatabase.studyProgressDao()
        val passedTimesBySession = allParts
            .mapNotNull { ContentPartIds.sessionId(it.pid) }
            .chunked(900)
            .flatMap { sessionIds ->
                studyProgressDao.getSessions(account.uid, sessionIds)
            }
            .associate { it.sessionId to it.passedTimes }

        allParts
            .forEach {
                // A course counts its cached lessons plus its children with negative ids.
                val lessonCount = ContentPartIds.courseId(it.pid)
                    ?.let(courseLessonCounts::get)
                // Parts without a cached lesson count keep their existing state model.
                if (lessonCount != null) {
                    it.stateModel = StudiedStateModel(
                        allPartCount = lessonCount + it.children.count { child -> child < 0 },
                        partType = it.childTypeName.fa
                    )
                }

                // Negative or infinite listen times are reset to zero before rounding, and the
                // stored study times are reset too.
                if (it.listenCountTime < 0 || it.listenCountTime == Double.POSITIVE_INFINITY) {
                    it.listenCountTime = 0.0
                    appDatabase.partStudiesDao().setInfiniteTimesToZero()
                }
                it.listenCountTimeRounded = getRoundListenTime(it.listenCountTime)

                val sessionId = ContentPartIds.sessionId(it.pid)
                if (sessionId != null) {
                    val sessionReadCount = passedTimesBySession[sessionId] ?: 0
                    // The larger count wins: 3 passed times and a rounded listen time of 5 give 5.
                    // A session with no progress row falls back to the rounded listen time.
                    it.sessionReadCount = if (sessionReadCount > it.listenCountTimeRounded) {
                        sessionReadCount
                    } else it.listenCountTimeRounded
                }
            }
        return allParts
    }

    private fun getWordStatusCount(
        wordStatuses: Map<Long, WordStatusAndTypeModel>,
        wordIds: List<Long>,
        ignoreKnownOrGraduatedPhrases: Boolean = true
    ): WordStatusModel {
        // Duplicate ids count once toward the total.
        val words = wordIds.distinct()

        val wordStatus = WordStatusModel(words.size, 0, 0)

        words.forEach { wordId ->
            val wordStatusModel = wordStatuses[wordId]

            // Unknown words and words with a negative delay stay in the total but count as neither
            // learning nor known.
            if (wordStatusModel != null && wordStatusModel.delay >= 0) {

                // Ignored words leave the total and count in no other bucket.
                if (wordStatusModel.isIgnored) wordStatus.decrementTotal()

                else if (wordStatusModel.isLearning || wordStatusModel.isIgnored) {
                    wordStatus.incrementLearning()

                } else if (wordStatusModel.isKnownOrGraduated) wordStatus.incrementKnownOrGraduate()
            }
        }
        return wordStatus
    }
}
