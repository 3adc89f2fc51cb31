/*
 * Stores a Home course chosen from session history in the fallback state. If that fails, the
 * previous value stays in place and a message is logged.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun PartRepository.resolveHomeCourseFallback(
    fallback: MutableStateFlow<UserCollectionEntity?>,
    ids: Set<String>,
) {
    try { fallback.value = sessionContent.homeCourseFromHistory(onboardingFlow::courseOrder) }
    catch (e: CancellationException) { throw e }
    catch (e: Exception) { ZLog.i("Could not resolve Home course from history: ${e.message}") }
}
