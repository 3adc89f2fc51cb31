/*
 * Adapts the discovery repository's tag or category course listing to Paging, fetching 20 items
 * per load by a string cursor until the next cursor comes back empty.
 */
package com.talvelio.ui.main.partCategory

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.talvelio.data.models.PartResourceModel
import com.talvelio.data.repository.DiscoveryRepository
import com.talvelio.tools.utils.log.ZLog

import java.util.concurrent.CancellationException

class PartCategoryPagingSource(
    val tag: String,
    val category: String,
    val sortedBy: String,
    private val discovery: DiscoveryRepository,
    private val language : String = "english"
) : PagingSource<String, PartResourceModel>() {

    /**
     * Refresh always restarts from the empty key (the first page), whatever the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<String, PartResourceModel>): String {
        return ""
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PartResourceModel> {
        return try {
            // The first load has no key, so "" is sent as the first-page cursor.
            val pageKey = params.key ?: ""
            // Tag takes precedence; fall back to the category when no tag is set
            val key = if (tag.isEmpty()) category else tag
            val result = discovery.tagCourses(key, sortedBy, pageKey, 20, language = language)
            LoadResult.Page(
                result.list, null, result.nextPageKey.let {
                    // An empty next cursor maps to null, which tells Paging there are no more
                    // pages; prevKey is null, so loading only moves forward.
                    if (it.isNotEmpty()) it else null
                }
            )
        } catch (cancellationException: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as a load error.
            throw cancellationException
        } catch (e: Exception) {
            ZLog.i("e-->${e}", tag = "ffsdn23ras")
            return LoadResult.Error(e)
        }
    }

}
