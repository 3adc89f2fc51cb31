package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.usecase.accountManager.AccountData
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Singleton
class SessionContentRepository internal constructor(
    private val database: AppDatabase,
    private val accountSession: AccountSession,
    private val contentAccess: ContentAccess,
) {
    suspend fun unlockLeitnerWithEnergy(partId: Long?): LeitnerEnergyUnlock =
        accountSession.withAccount { account ->
            if (hasLocalPlayAccess(account)) return@withAccount LeitnerEnergyUnlock.Allowed
            // A cached active unlock returns before the network read.
            val cached = contentAccess.cachedLeitnerEnergyUnlock(account)
            if (cached == CachedLeitnerEnergyUnlock.ACTIVE) return@withAccount LeitnerEnergyUnlock.Allowed
            val catalogId = leitnerCatalogId(account, partId)
            val accessResponse = contentAccess.read(account, catalogId)
            if (contentAccess.hasLeitnerAccess(accessResponse, catalogId))
                return@withAccount LeitnerEnergyUnlock.Allowed
            // A cached unconfirmed unlock throws here instead of debiting energy again.
            if (cached == CachedLeitnerEnergyUnlock.UNCONFIRMED)
                throw EnergyDebitUnconfirmedException()
            val (energyCatalogId, balance) = contentAccess.readEnergy(accessResponse)
            // With zero energy left nothing is debited; the caller gets the balance and course
            // title instead.
            if (balance.remainingAmount == 0) {
                val courseTitle = contentAccess.cachedEnergyTitle(account, energyCatalogId)
                LeitnerEnergyUnlock.OutOfEnergy(balance, catalogId, courseTitle)
            } else {
                // Once started, the debit runs to completion even if the calling coroutine is
                // cancelled.
                withContext(NonCancellable) {
                    debitLeitnerEnergy(account, energyCatalogId, catalogId)
                }
            }
        }

    // Finds the course of the given part (or the current course when there is no part)
    // and returns its catalog item, if any.
    private suspend fun leitnerCatalogId(account: AccountData, partId: Long?): Long? {
        // The part id is tried as a course id, then a session id, then a lesson id. The catalog is
        // loaded only if the first try fails.
        val courseId = partId?.let { id ->
            ContentPartIds.courseId(id) ?: run {
                val catalog = catalog(account)
                ContentPartIds.sessionId(id)?.let { courseForSession(catalog, it).course.id }
                    ?: courseForLesson(catalog, id).course.id
            }
        } ?: database.studyProgressDao().getCurrentCourseId("nest-current-course-id")
            .takeIf { it > 0 }
            ?: return null
        val course = catalog(account).courses[courseId]
        // A catalog item of zero or less counts as none.
        return course?.catalogItem?.takeIf { it > 0 }
    }

    internal suspend fun refreshOfflineAccess(account: AccountData) {
        // A null catalog id reads access without naming a catalog item.
        contentAccess.read(account, null)
    }

    suspend fun loadLexemes(ids: Collection<Long>) = accountSession.withAccount { account ->
        loadLexemes(account, ids)
    }
}
