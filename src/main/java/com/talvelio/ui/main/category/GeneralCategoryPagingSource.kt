/*
 * Loads general categories page by page for the Paging library, using string keyset keys. Each
 * load asks SearchRepository for the categories after the given key, maps the search response
 * items into GeneralCategoryModel entries, and returns them together with the next key the server
 * reported.
 */
package com.talvelio.ui.main.category

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talvelio.data.models.GeneralCategoryModel
import com.talvelio.data.models.KeySetListPaginationModel
import com.talvelio.data.repository.SearchRepository
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.CancellationException

class GeneralCategoryPagingSource(
    val repository: SearchRepository
) : PagingSource<String, GeneralCategoryModel>() {

    /**
     * Refresh restarts from the empty key, which load treats the same as the first page.
     */
    override fun getRefreshKey(state: PagingState<String, GeneralCategoryModel>): String {
        return ""
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, GeneralCategoryModel> {

        return try {
            val offset = params.key ?: ""
            val newsListResponse =getGeneralCategories(offset)
            LoadResult.Page(
                data = newsListResponse.list,
                prevKey = null,
                nextKey = newsListResponse.nextPageKey.takeIf {
                    it.isNotEmpty()
                }
            )

        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // reported as a load error.
            throw e

        } catch (e: Exception) {
            ZLog.i("e-->"+e, tag = "ffsdn23ras")
            LoadResult.Error(e)
        }
    }

    private suspend fun getGeneralCategories(
        nextPageKey: String = "",
        countPerPage: Int = SearchRepository.GENERAL_CATEGORY_DEFAULT_PER_PAGE
    ): KeySetListPaginationModel<GeneralCategoryModel> {
        val result = repository.getCategoriesByPagination(nextPageKey, countPerPage)
        return KeySetListPaginationModel(
            list = DataMapper.mapCategorySearchResponsesTGeneralCategoryModel(result.searchCategoryItems),
            nextPageKey = result.nextPageKey
        )
    }
}
