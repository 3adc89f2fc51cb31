package com.talvelio.data.repository

import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.usecase.accountManager.AccountData
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import retrofit2.HttpException

// This file shows one part of the SessionContentRepository class. This part holds the
// flow that opens an online session: it resolves the course and session, checks access
// and energy, and hands the chosen session to the opened or blocked callbacks.
// Members used here and declared in other parts:
//   suspend fun openOnlineSessionLoadSelection(catalog: Catalog, mediacastOnly: Boolean, hierarchy: SessionHierarchy, selection: SessionSelection? = null): SessionSelection?
//   class Catalog
//   class CourseHierarchy
//   private class SessionHierarchy
//   the companion object with VIDEO_EXTENSIONS, PROGRESSIVE_AUDIO_TYPES, PROGRESSIVE_VIDEO_TYPES
//   findSession, openOnlineSessionBlocked, openOnlineSessionOpened,
//   openOnlineSessionOpenedWithEnergy, openOnlineSessionOutOfEnergy, contentCatalog,
//   courseForLesson, findCourseForSession, firstOpenableSession, hasLocalPlayAccess,
//   isFreeIn, storeParts
@Singleton
class SessionContentRepository @Inject constructor(
    private val database: AppDatabase,
    private val contentAccess: ContentAccess,
    private val energyAttempts: EnergyAttempts
) {
    private val recentMeteredSelections = LinkedHashMap<Long, SessionSelection>()

    private suspend fun openOnlineSession(
        account: AccountData,
        partId: Long,
        launchId: String?,
        mediacastOnly: Boolean,
        onBlocked: (AccountData, SessionMetadata) -> Unit,
        onOpened: suspend (AccountData, SessionMetadata) -> Unit
    ): SessionOpenResult {
        val catalog = contentCatalog(account)
        val attempt = energyAttempts.read(account.uid, launchId)
        val requestedSessionId = ContentPartIds.sessionId(partId)
        // An attempt saved under this launchId may only continue the session it was recorded for;
        // a mismatch stops here instead of reusing its debit.
        if (attempt != null && requestedSessionId != null && attempt.sessionId != requestedSessionId) error("The energy attempt belongs to another session.")
        // When partId is not a session id, the session comes from the pending attempt, if any.
        val sessionId = requestedSessionId ?: attempt?.sessionId
        val found = if (sessionId == null) courseForLesson(catalog, partId) else findCourseForSession(catalog, sessionId)
        var hierarchy = found ?: return SessionOpenResult.Unavailable
        val session = (if (sessionId != null) findSession(hierarchy, sessionId) else firstOpenableSession(hierarchy, partId)) ?: return SessionOpenResult.Unavailable
        val metadata = session.metadata?.takeIf { hasPlayableContent(it.session) } ?: return SessionOpenResult.Unavailable
        // A session found by lesson must belong to that lesson.
        if (requestedSessionId == null && metadata.lessonId != partId) return SessionOpenResult.Unavailable
        if (mediacastOnly && metadata.session.type != "mediacast") return SessionOpenResult.Unavailable
        val aiChat = metadata.session.type == "ai_chat"
        val sessionIsFree = metadata.session.isFreeIn(hierarchy.course)
        // Free sessions other than AI chat open without access or energy checks.
        if (sessionIsFree && !aiChat) return openOnlineSessionOpened(catalog, hierarchy, account, onOpened, openOnlineSessionLoadSelection(catalog, mediacastOnly, session) ?: return SessionOpenResult.Unavailable) ?: SessionOpenResult.Unavailable
        val catalogId = hierarchy.course.catalogItem?.takeIf { it > 0 }
        // A confirmed debit on a freemium course reopens without charging again, reusing any
        // remembered selection.
        if (attempt?.confirmed == true && hierarchy.course.accessType == "freemium") {
            val selection = openOnlineSessionLoadSelection(catalog, mediacastOnly, session, recentMeteredSelections[metadata.sessionId]) ?: return SessionOpenResult.Unavailable
            return openOnlineSessionOpenedWithEnergy(catalog, hierarchy, account, onOpened, selection) ?: SessionOpenResult.Unavailable
        }
        val local = !aiChat && hasLocalPlayAccess(account)
        // responseValue is null only when local. AI chat is never local, and local implies
        // fullAccess, so the later checkNotNull calls are reached with a value.
        val responseValue = if (local) null else contentAccess.read(account, catalogId, aiChat)
        val fullAccess = if (local) true else contentAccess.hasVerifiedAccess(checkNotNull(responseValue), catalogId, ExploreLanguage.fromApiValue(hierarchy.course.language))
        // Licenses stored for the session part are only consulted when playing from local access.
        val genericEntitlement = if (!local || sessionIsFree) emptyList() else database.partDao().getPartById(ContentPartIds.sessionPartId(metadata.sessionId))?.licenses ?: emptyList()
        val trackEntitlement = "nest-course-access" in genericEntitlement || "nest-session-energy" in genericEntitlement
        // The hierarchy is rebuilt when its verified access differs from the fresh result, or the
        // stored licenses carry a tracked entitlement.
        val needsRemoteParts = !sessionIsFree && (fullAccess != hierarchy.hasVerifiedAccess || trackEntitlement)
        if (needsRemoteParts) {
            hierarchy = courseForLesson(catalog, metadata.lessonId, fullAccess)
            storeParts(catalog, hierarchy)
        }
        val updated = findSession(hierarchy, metadata.sessionId) ?: return SessionOpenResult.Unavailable
        if (!sessionIsFree && !fullAccess && !updated.requiresEnergy) {
            return openOnlineSessionBlocked(onBlocked, account, metadata, catalog, SessionOpenResult.RequiresAccess(catalogId = catalogId))
        }
        if (aiChat) {
            val chatAccess = contentAccess.aiAccess(checkNotNull(responseValue))
            if (!chatAccess.hasAccess) return openOnlineSessionBlocked(onBlocked, account, metadata, catalog, SessionOpenResult.RequiresAccess(catalogId = chatAccess.catalogItemId, aiAccess = true))
        }
        if (sessionIsFree || fullAccess) return openOnlineSessionOpened(catalog, hierarchy, account, onOpened, openOnlineSessionLoadSelection(catalog, mediacastOnly, updated) ?: return SessionOpenResult.Unavailable) ?: SessionOpenResult.Unavailable
        // An unconfirmed attempt means an earlier debit's outcome is unknown, so another debit is
        // refused rather than risking a double charge.
        if (attempt != null) throw EnergyDebitUnconfirmedException()
        val (paidEnergyOptions, energyBalance) = contentAccess.readEnergy(checkNotNull(responseValue))
        if (energyBalance.remainingAmount == 0) return openOnlineSessionOutOfEnergy(catalogId, this, account, onBlocked, metadata, catalog, paidEnergyOptions, energyBalance)
        val selection = openOnlineSessionLoadSelection(catalog, mediacastOnly, updated) ?: return SessionOpenResult.Unavailable
        energyAttempts.save(account.uid, launchId, EnergyAttempts.Record(updated.id, confirmed = false))
        try {
            contentAccess.consumeEnergy(account.token, paidEnergyOptions)
        } catch (error: CancellationException) {
            // Cancellation is rethrown as is, not wrapped as an unconfirmed debit.
            throw error
        } catch (error: HttpException) {
            // Only 422 may mean an empty balance; the balance is re-read, and the attempt is
            // dropped only when it is really zero.
            if (error.code() != 422) throw EnergyDebitUnconfirmedException(error)
            val refreshed = contentAccess.read(account, catalogId)
            val (reasonedEnergyOptions, reasonedEnergyBalance) = contentAccess.readEnergy(refreshed)
            if (reasonedEnergyBalance.remainingAmount != 0) throw EnergyDebitUnconfirmedException(error)
            energyAttempts.remove(account.uid, launchId)
            return openOnlineSessionOutOfEnergy(catalogId, this, account, onBlocked, metadata, catalog, reasonedEnergyOptions, reasonedEnergyBalance)
        } catch (error: Exception) {
            throw EnergyDebitUnconfirmedException(error)
        }
        // NonCancellable keeps the confirmation write from being lost if the caller is cancelled
        // right after the debit succeeded.
        withContext(NonCancellable) { energyAttempts.save(account.uid, launchId, EnergyAttempts.Record(updated.id, confirmed = true)) }
        return openOnlineSessionOpenedWithEnergy(catalog, hierarchy, account, onOpened, selection) ?: SessionOpenResult.Unavailable
    }
}
