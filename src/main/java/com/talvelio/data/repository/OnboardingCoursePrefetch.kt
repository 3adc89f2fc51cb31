/*
 * Prefetches a course entry for an account and stores the fetched rows in the catalog, reporting
 * success as a Boolean. invoke first confirms that the expected active account still has the uid
 * accountId. It then runs the prefetch inside a child coroutine scope, next to an observer
 * coroutine that calls awaitAccountChange on that scope. Each batch of rows is saved only inside
 * another withActiveAccount check. Network, HTTP and JSON parse failures return false, and the
 * observer is cancelled however the prefetch ends.
 */
package com.talvelio.data.repository

import com.google.gson.JsonParseException
import com.talvelio.data.source.remote.api.Course
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

internal class OnboardingCoursePrefetch(
    private val repository: SessionContentRepository,
    private val expected: AccountSession.ActiveAccount,
    private val accountId: String,
    private val course: Course,
    private val requireUnmetered: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // A null result here, including when the active account's uid is not accountId, returns
        // false before any fetch starts.
        val preparedAccount = repository.accountSession.withActiveAccount(expected) { account ->
            account.takeIf { it.uid == accountId }
        } ?: return false

        return coroutineScope {
            val prefetchScope = this
            // UNDISPATCHED runs the observer at once, up to its first suspension, before
            // prefetchCourseEntry is called.
            val observer = launch(start = CoroutineStart.UNDISPATCHED) {
                repository.awaitAccountChange(prefetchScope, expected)
            }
            try {
                repository.prefetchCourseEntry(
                    account = preparedAccount,
                    course = course,
                    unmeteredOnly = requireUnmetered,
                ) { rows ->
                    repository.accountSession.withActiveAccount(expected) { _ ->
                        repository.catalogData.savePrefetchedRows(rows)
                    }
                }
            } catch (_: IOException) {
                false
            } catch (_: HttpException) {
                false
            } catch (_: JsonParseException) {
                false
            } finally {
                // coroutineScope waits for all of its children, so the observer must be cancelled
                // here or the scope would not complete.
                observer.cancel()
            }
        }
    }
}
