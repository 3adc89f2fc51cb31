package com.talvelio.data.repository

import com.talvelio.data.models.SinglePartBriefModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.PartEntity
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class PartRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val sessionContent: SessionContentRepository,
) {

    // Emits the page built from local or catalog content, then emits it again after a
    // successful refresh of the locally stored copy when online.
    internal fun loadPartPage(
        partId: Long,
        checkForUpdates: Boolean,
        visibility: Boolean,
    ): Flow<PartPage> = flow {
        val partDao = appDatabase.partDao()
        val contentId = ContentPartIds.courseId(partId)
        val preparedPart = readyCatalogPart(partId)
        val localPart = when {
            preparedPart != null -> preparedPart
            contentId != null && sessionContent.prepareCachedCourse(contentId) -> partDao.getPartById(partId)
            else -> null
        }
        // Parts with a session id are never fetched from the server, even when online.
        val shouldFetchFromServer = sessionContent.isOnline && ContentPartIds.sessionId(partId) == null
        val cachedPart = when {
            localPart != null -> localPart
            !shouldFetchFromServer -> catalogPart(partId)
            else -> {
                sessionContent.refreshPart(partId)
                val refreshed = readyCatalogPart(partId)
                    ?: throw IOException("The requested content is unavailable.")
                refreshed
            }
        }
        // False when no collection entry exists; true only for a hidden entry.
        val pinLastVisitedPart = appDatabase.userCollectionDao().getUserCollection(partId)
            ?.let { !it.isVisible } == true

        if (visibility && contentId != null && cachedPart.children.isNotEmpty()) {
            sessionContent.rememberCourse(partId)
        }

        emit(cachedPart.buildPage(pinLastVisitedPart))

        // A second page is emitted only after a local copy was shown first; a part just fetched in
        // the else branch is not refreshed again.
        if (localPart != null && shouldFetchFromServer && checkForUpdates) {
            val refreshed = try {
                sessionContent.refreshPart(partId)
            } catch (error: CancellationException) {
                // Rethrown so cancelling the collector stops the flow instead of being logged as a
                // failed refresh.
                throw error
            } catch (error: Exception) {
                SentryLogcatAdapter.w("PartRepository", "Could not refresh cached content", error)
                // A failed refresh leaves the first emitted page as the only result.
                false
            }
            if (refreshed) {
                val refreshedPart = partDao.getPartById(partId)
                if (refreshedPart != null) emit(refreshedPart.buildPage(pinLastVisitedPart))
            }
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun PartEntity.buildPage(pinLastVisitedPart: Boolean) = PartPage(
        SinglePartBriefModel(this, pinLastVisitedPart),
        getPartItemsFromDataBase(this),
    )

}
