/*
 * Loads the comments of one part from PartRepository page by page for the Paging library, keyed by
 * string cursors. Each load sends the current cursor and a page size of 20, then returns the
 * repository's list with its next cursor. No previous key is ever given, so paging only runs
 * forward.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talvelio.data.models.PartInfoCommentModel
import com.talvelio.data.repository.PartRepository
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.CancellationException

class PartInfoCommentPagingSource(
    val pid: Long,
    val repository: PartRepository
) : PagingSource<String, PartInfoCommentModel>() {

    companion object {
        const val PART_INFO_COMMENT_DEFAULT_PER_PAGE = 20
        const val PART_INFO_COMMENT_PRE_FETCH_DISTANCE = 1
        const val PART_INFO_COMMENT_INITIAL_KEY = ""
    }

    // Refreshing always restarts from the initial key
    override fun getRefreshKey(state: PagingState<String, PartInfoCommentModel>): String? {
        return ""
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, PartInfoCommentModel> {
        ZLog.i("load called", tag = "ffsdn7891")
        return try {
            // A null key, as on the first load, starts from the initial key. params.loadSize is
            // ignored, so every request asks for 20 comments.
            val currentPageKey = params.key ?: PART_INFO_COMMENT_INITIAL_KEY

            val data = repository.getPartComments(pid, currentPageKey, PART_INFO_COMMENT_DEFAULT_PER_PAGE)

            ZLog.i("load called, currentPageKey=>$currentPageKey,nextPageKey=${data.nextPageKey.takeIf { it.isNotEmpty() }} totalCount=${data.totalCount}", tag = "ffsdn7891")

            // An empty next key becomes null, which tells Paging that this was the last page.
            LoadResult.Page(data.list, null, data.nextPageKey.takeIf { it.isNotEmpty() })
        } catch (exception: CancellationException) {
            // Rethrown so that cancelling the coroutine is not reported as a load error; any other
            // exception becomes LoadResult.Error.
            throw exception
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}
