package com.talvelio.data.repository

import com.talvelio.R
import com.talvelio.data.models.WordStatusModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.PartDao
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.usecase.accountManager.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

@Singleton
class PartRepository @Inject constructor(
  private val appDatabase: AppDatabase,
  private val accountManager: AccountManager,
  private val sessionContent: SessionContentRepository
) {

  fun getCollectionDifficultyAndStatus(wordIds: List<Long>): Flow<WordStatusModel> {
    return flow {
      val userWordDao = appDatabase.userWordDao()
      val statusData = userWordDao.getWordStatusTypeModel(wordIds).associateBy { it.id }
      val wordStatusModel = getWordStatusCount(statusData, wordIds)
      // Ratio of known or graduated words among all seen words. The divisor is at least 1, so
      // nothing seen gives 0. For example, 6 known and 2 learning gives 0.75.
      val knownRatio = wordStatusModel.knownOrGraduateCount.toFloat() / (wordStatusModel.knownOrGraduateCount + wordStatusModel.learningCount).coerceAtLeast(1)
      // Seen words times 2.5 over the total, capped at 1. For example, 8 seen of 40 gives 0.5, and
      // 16 or more of 40 gives 1.
      val repeatRate = ((wordStatusModel.knownOrGraduateCount + wordStatusModel.learningCount) * 2.5f / wordStatusModel.totalCount.coerceAtLeast(1).toFloat()).coerceAtMost(1f)

      val difficulty = knownRatio * repeatRate

      val difficultyText = when {
        // -1 means no difficulty label.
        difficulty < 0.25f -> -1
        difficulty < 0.55f -> R.string.difficultyLevel1
        difficulty < 0.85f -> R.string.difficultyLevel2
        difficulty < 0.95f -> R.string.difficultyLevel3
        else -> R.string.difficultyLevel4
      }
      wordStatusModel.difficulty = difficultyText
      emit(wordStatusModel)
    }.flowOn(Dispatchers.IO)
  }

  internal suspend fun getNextMediacast(part: PartEntity, accountId: String): PartEntity? {
    if (accountManager.getAccount()?.uid != accountId) return null
    val partDao = appDatabase.partDao()

    val parent = partDao.getPartById(part.parentId ?: return null) ?: return null
    val currentPidIndex = parent.children.indexOf(part.pid)
    if (currentPidIndex < 0) return null
    val next = parent.children.drop(currentPidIndex + 1)

    // Later siblings under the same parent are tried before any course-wide search.
    getNextMediacastFirstPlayable(accountId, partDao, next)?.let { return it }

    val courseIds = part.parents
      .filter { ContentPartIds.courseId(it) != null }
      .distinct()
    val courseIdsSet = courseIds.toSet()
    val isOnline = sessionContent.isOnline()

    for (courseId in courseIds) {
      val allCourseParts = mutableSetOf<Long>()
      // Set by the search when it runs out of parts, which ends the lookup
      val windowExhausted = Ref.BooleanRef()
      val next = getNextMediacastFindNext(allCourseParts, windowExhausted, courseIdsSet, isOnline, this, accountId, partDao, parent, courseId)
      if (next != null) return next
      // An exhausted window ends the whole lookup, and the remaining courses are skipped.
      if (windowExhausted.element) return null
    }

    return null
  }

  private suspend fun getNextMediacastFirstPlayable(accountId: String, partDao: PartDao, pIds: List<Long>): PartEntity? {
    // Ids are fetched in batches of 900, so no single DAO call receives more than that.
    val partMap = pIds.chunked(900).flatMap { partDao.getPartsByIds(it) }.associateBy { it.pid }
    // Restores the order of pIds, because query results come back keyed by id. Ids with no row are
    // dropped.
    val parts = pIds.mapNotNull { partMap[it] }
    val sessionStats = parts
        .filter { ContentPartIds.sessionId(it.pid) != null && it.typeName.en == "mediacast" }

    return sessionContent.firstPlayableMediacast(sessionStats, accountId)
  }


}
