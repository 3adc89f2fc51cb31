/*
 * Treats each list only as a trigger to rehydrate Home course details, and logs ordinary failures
 * instead of propagating them.
 */
package com.talvelio.data.repository

import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class HomeCourseRefresher(
    private val repository: PartRepository,
) : FlowCollector<List<Pair<Long, Boolean>>> {
    override suspend fun emit(value: List<Pair<Long, Boolean>>) {
        try {
            repository.sessionContent.hydrateHomeCourses()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZLog.i("Could not refresh course details: ${e.message}")
        }
    }
}
