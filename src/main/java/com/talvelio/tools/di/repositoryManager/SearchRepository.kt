/*
 * Serves search data from a Room database and a Retrofit service. It keeps a bounded local search
 * history and builds Paging 3 pagers for general search, history and part searches. It also
 * fetches category pages and explore rows. Each pager's factory lambda creates a new paging source
 * whenever Paging needs one, such as on refresh, and every flow-returning method does its work
 * only when collected.
 */
package com.talvelio.tools.di.repositoryManager

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import com.talvelio.data.enums.ExploreRowTypeEnum
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.ExploreRowModel
import com.talvelio.data.models.GeneralSearchModel
import com.talvelio.data.models.PartResourceModel
import com.talvelio.data.responses.SearchCategoriesResponse
import com.talvelio.tools.base.BaseRepository
import com.talvelio.tools.utils.DataMapper.toExploreRowModel
import com.talvelio.tools.utils.DataMapper.toGeneralSearchHistoryEntity
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.partCategory.PartCategoryPagingSource
import com.talvelio.ui.main.search.GeneralSearchPagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchRepository : BaseRepository() {

    /**
     * Insert, count and trim run in one transaction, so the count includes this insert and the
     * trim commits together with it.
     */
    suspend fun addToSearchHistory(generalSearchModel: GeneralSearchModel) {
        appDatabase.withTransaction {
            appDatabase.generalSearchHistoryDao()
                .insert(generalSearchModel.toGeneralSearchHistoryEntity())
            val numberOfItems =
                appDatabase.generalSearchHistoryDao().count()
            // Keep the history bounded by dropping the oldest entry
            if (numberOfItems > GENERAL_SEARCH_MAX_HISTORY_RESULT) {
                // With 24 rows stored, inserting a 25th makes the count 25, which is greater than
                // 24, so one oldest row is dropped, leaving 24.
                appDatabase.generalSearchHistoryDao().dropOldestItem()
            }
        }
    }

    /**
     * Emits a single Unit after the delete finishes; a failing delete emits nothing.
     */
    fun removeFromSearchHistory(id: String) = flow<Unit> {
        appDatabase.generalSearchHistoryDao().remove(id)
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Loads pages of 20, and with prefetchDistance 1 the next page is requested only when the last
     * loaded item is reached.
     */
    fun generalSearchAll(
        query: String
    ): Flow<PagingData<GeneralSearchRow>> =
         Pager(
            config = PagingConfig(
                pageSize = GENERAL_SEARCH_DEFAULT_PER_PAGE,
                prefetchDistance = 1
            ),
            initialKey = GENERAL_SEARCH_INITIAL_KEY,
        ) {
             // Passes the query with false, while generalSearchHistory builds the same source with
             // an empty query and true.
             GeneralSearchPagingSource(
                 query,
                 false,
                 appDatabase,
                 retrofitService,
             )
         }.flow

    fun generalSearchHistory(): Flow<PagingData<GeneralSearchRow>> =
         Pager(
            config = PagingConfig(
                pageSize = GENERAL_SEARCH_DEFAULT_PER_PAGE,
                prefetchDistance = GENERAL_SEARCH_PRE_FETCH_DISTANCE
            ),
            initialKey = GENERAL_SEARCH_INITIAL_KEY,
        ) {
             GeneralSearchPagingSource(
                 "",
                 true,
                 appDatabase,
                 retrofitService,
             )
         }.flow

    fun searchParts(
        tag: String,
        category: String,
        sortedBy: String
    ): Flow<PagingData<PartResourceModel>> {
        ZLog.i("tag-->$tag , category--> $category", tag = "ffsdn23ras")
        return Pager(
            config = PagingConfig(
                pageSize = PART_SEARCH_DEFAULT_PER_PAGE,
                prefetchDistance = PART_SEARCH_PRE_FETCH_DISTANCE
            ),
            initialKey = PART_SEARCH_INITIAL_KEY
        ) {
            // Part searches go only through the network service; no database is handed to this
            // source, unlike the general search sources.
            PartCategoryPagingSource(
                tag,
                category,
                sortedBy,
                retrofitService,
            )
        }.flow
    }

    /**
     * Fetches one category page directly, without Paging, sending nextPageKey as the tag parameter
     * and countPerPage as the limit.
     */
    suspend fun getCategoriesByPagination(
        nextPageKey: String,
        countPerPage: Int
    ): SearchCategoriesResponse {
        return retrofitService.searchCategories(
            tag = nextPageKey,
            limit = countPerPage
        )
    }

    fun explore(): Flow<List<ExploreRowModel>> {
        return flow {
            val response = retrofitService.explore().run {
                lists.map { it.toExploreRowModel() }
            }
            // Rows of type TYPE_PERSON are dropped after mapping; the remaining rows keep the
            // order the service returned.
            emit(response.filterNot { it.type == ExploreRowTypeEnum.TYPE_PERSON })
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        const val PART_SEARCH_INITIAL_KEY = ""
        const val GENERAL_SEARCH_INITIAL_KEY = ""
        const val GENERAL_CATEGORY_INITIAL_KEY = ""

        const val PART_SEARCH_DEFAULT_PER_PAGE = 20
        const val GENERAL_SEARCH_DEFAULT_PER_PAGE = 20
        const val GENERAL_CATEGORY_DEFAULT_PER_PAGE = 20

        const val PART_SEARCH_PRE_FETCH_DISTANCE = 10
        const val GENERAL_SEARCH_PRE_FETCH_DISTANCE = 10
        const val GENERAL_CATEGORY_PRE_FETCH_DISTANCE = 10

        /**
         * Upper bound on stored search history rows, checked after each insert in
         * addToSearchHistory.
         */
        const val GENERAL_SEARCH_MAX_HISTORY_RESULT = 24
    }

}
