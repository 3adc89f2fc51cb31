package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.local.entities.UserPartEntity
import com.talvelio.tools.utils.DataMapper
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class PartRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val accountManager: AccountManager,
    private val sessionContent: SessionContentRepository,
    private val courseReviews: CourseReviewRepository,
    private val studySync: StudySyncRepository,
    private val onboardingFlow: OnboardingRepository,
) {
    companion object {
        const val NON_STANDARD_DIFFICULTY = -1
    }

    suspend fun updatePartLastVisit(id: Long, currentTimestampSecond: Long) {
        // An existing row is reused, so only lastVisit changes and its other fields are kept. A
        // new row starts with 0 in its third field.
        appDatabase.userPartDataDao().getById(id)?.let {
            it.lastVisit = currentTimestampSecond
            appDatabase.userPartDataDao().insert(it)
        } ?: run {
            appDatabase.userPartDataDao().insert(
                UserPartEntity(id, currentTimestampSecond, 0)
            )
        }
    }

    fun addPartToUserCollection(partEntity: PartEntity, updateRootLastVisit: Boolean): Flow<Unit> {
        return flow<Unit> {
            when (partEntity.type) {
                AppKeys.CONTENT_TYPE_COURSE -> {
                    sessionContent.resolveCourse(partEntity.id)?.let { catalog ->
                        val course = DataMapper.toEntity(
                            catalog,
                            this@PartRepository
                        )
                        appDatabase.partDao().insert(course)
                        appDatabase.userCollectionDao().insertUserCollection(
                            UserCollectionEntity(
                                courseId = course.id,
                                title = course.title,
                                parts = emptyList<LongArray>(),
                                sortType = course.sortType,
                                isJoined = true
                            )
                        )
                        sessionContent.syncCoursePartsToUserCollection(course.id)
                        // The returned flow is cold, so without collect() the refresh in
                        // checkAndUpdateUserCollection would never run.
                        checkAndUpdateUserCollection(course.id).collect()
                        // Emits only when resolveCourse returns a course. On null the flow
                        // completes without emitting, so collectors must not wait for a value.
                        emit(Unit)
                    }
                }

                AppKeys.CONTENT_TYPE_STORY -> {
                    sessionContent.resolveGroupedStory(partEntity.id)?.let { catalog ->
                        val story = DataMapper.toEntity(
                            catalog,
                            this@PartRepository
                        )
                        appDatabase.partDao().insert(story)
                        appDatabase.userCollectionDao().insertUserCollection(
                            UserCollectionEntity(
                                storyId = story.id,
                                children = story.parts,
                                parts = story.parts,
                            )
                        )
                        // Runs after both the part and the collection rows are written.
                        sessionContent.syncStoryPartsToUserCollection(story)
                        checkAndUpdateUserCollection(story.id).collect()
                        emit(Unit)
                    }
                }

                // These types emit nothing, and the flow completes empty.
                AppKeys.PART_TYPE_VIDEO,
                AppKeys.CONTENT_TYPE_CONVERSATION, AppKeys.CONTENT_TYPE_PHRASE -> {
                    // added as orphan virtual collection
                }

                else -> {
                    val entity = appDatabase.partDao().regardLesson(partEntity)
                    // Subcourses and other types get different prefixes, each followed by the same
                    // marker.
                    entity.checksum =
                        (if (partEntity.type == AppKeys.CONTENT_TYPE_SUBCOURSE) AppKeys.CHECKSUM_PROMO_SUBCOURSE_V1 else AppKeys.CHECKSUM_PROMO_LESSON_V1) + AppKeys.CHECKSUM_PROMO_MARKER
                    appDatabase.partDao().insert(entity)
                    if (updateRootLastVisit) {
                        // lastVisit is in seconds, like currentTimestampSecond in
                        // updatePartLastVisit. For example, 12_345 ms becomes 12.
                        appDatabase.userPartDataDao()
                            .insert(
                                UserPartEntity(
                                    courseId = entity.id,
                                    lastVisit = System.currentTimeMillis() / 1000,
                                    lastContentId = entity.id,
                                    isCompleted = !onboardingFlow.isOptionalNextPart(
                                        entity.scopeCourseId,
                                        partEntity.type
                                    )
                                )
                            )
                    }
                    emit(Unit)
                }
            }
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun getCollectionBrief(id: Long): Flow<SinglePartBriefModel> {
        return flow<SinglePartBriefModel> {
            val root = appDatabase.userCollectionDao().getUserCollection(id)
            // A missing collection row gives false, so this is true only for a stored row whose
            // isVisible is false.
            val isReplaced = root?.isVisible == false
            val existing = id.takeIf { it > 0 }?.let { appDatabase.partDao().getPartById(it) }
            // Only ids above zero are looked up. A stored part is used only when its checksum
            // equals this exact string; anything else, including a missing row, falls back to
            // catalogPart.
            val stranger = existing?.takeIf { it.checksum == "nest-lesson-overview:v1" }
                ?: catalogPart(id)
            emit(SinglePartBriefModel(stranger, isReplaced))
        }.flowOn(
            Dispatchers.IO
        )
    }

    internal suspend fun siblingSubcourses(partId: Long): List<SubcourseOption> =
        sessionContent.siblingSubcourses(partId, true)

    fun getParentPartList(id: Long): Flow<List<SinglePartBriefModel>> {
        return flow<List<SinglePartBriefModel>> {
            emit(
                sessionContent.parentParts(id).map {
                    // Each parent is built with no repository and 0, and its replaced flag is
                    // always true.
                    SinglePartBriefModel(DataMapper.toEntity(it, null, 0), true)
                }
            )
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun checkAndUpdateUserCollection(partId: Long): Flow<Unit> {
        return flow<Unit> {
            sessionContent.refreshPart(partId)
            emit(Unit)
        }.flowOn(
            Dispatchers.IO
        )
    }

    fun getPartItems(parentId: Long, visibility: Boolean = true): Flow<List<PartModel>> {
        // Never asks for updates, so the items come only from what loadPartPage already holds.
        return loadPartPage(parentId, checkForUpdates = false, visibility = visibility)
            .map { page -> page.toParts() }
    }

}
