/*
 * Exposes search data to the UI as Kotlin flows: paged general search results and search history,
 * paged part listings and a single explore feed, plus direct category page and history delete
 * calls. Each Pager builds a new paging source from its factory whenever paging restarts, giving
 * it the shared Room database and the discovery repository. Search history lives in Room.
 * Categories and the explore feed come from the discovery repository.
 */
package com.talvelio.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import com.talvelio.data.enums.ExploreLanguage
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.models.ExploreFeed
import com.talvelio.data.models.GeneralSearchModel
import com.talvelio.data.models.PartResourceModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.remote.responses.SearchCategoriesResponse
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.ui.main.partCategory.PartCategoryPagingSource
import com.talvelio.ui.main.search.GeneralSearchPagingSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class SearchRepository @Inject constructor(
    private val appDatabase: AppDatabase,
    private val discovery: DiscoveryRepository
) {
    companion object {
        const val GENERAL_SEARCH_DEFAULT_PER_PAGE = 20
        const val GENERAL_SEARCH_PRE_FETCH_DISTANCE = 10
        const val GENERAL_SEARCH_INITIAL_KEY = ""
        /**
         * Upper bound on stored history rows, enforced after each insert in addToSearchHistory.
         */
        const val GENERAL_SEARCH_MAX_HISTORY_RESULT = 24

        const val PART_SEARCH_DEFAULT_PER_PAGE = 20
        const val PART_SEARCH_PRE_FETCH_DISTANCE = 10
        const val PART_SEARCH_INITIAL_KEY = ""

        const val GENERAL_CATEGORY_DEFAULT_PER_PAGE = 20
        const val GENERAL_CATEGORY_PRE_FETCH_DISTANCE = 10
        const val GENERAL_CATEGORY_INITIAL_KEY = ""
    }

    /**
     * Insert and trim run in one Room transaction, so the count already includes the new row. At
     * most one row is dropped per call: with 24 stored rows, an insert makes 25, which is above
     * 24, so one is dropped and 24 remain.
     */
    suspend fun addToSearchHistory(generalSearchModel: GeneralSearchModel) {
        appDatabase.withTransaction {
            val generalSearchHistoryDao = appDatabase.generalSearchHistoryDao()
            val entity = with(DataMapper) { generalSearchModel.toGeneralSearchHistoryEntity() }
            generalSearchHistoryDao.insert(entity)
            // Keep the history capped by dropping the oldest entry
            if (generalSearchHistoryDao.count() > GENERAL_SEARCH_MAX_HISTORY_RESULT) {
                generalSearchHistoryDao.dropOldestItem()
            }
        }
    }

    /**
     * Cold flow: the delete runs only when collected, on the IO dispatcher, and the single Unit
     * tells the collector it finished.
     */
    fun removeFromSearchHistory(id: String): Flow<Unit> = flow {
        val generalSearchHistoryDao = appDatabase.generalSearchHistoryDao()
        generalSearchHistoryDao.remove(id)
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    /**
     * Prefetch distance is 1 here rather than GENERAL_SEARCH_PRE_FETCH_DISTANCE, so the next page
     * is requested only when the list is within one item of the loaded end.
     */
    fun generalSearchAll(
        query: String,
        language: String = "english"
    ): Flow<PagingData<GeneralSearchRow>> =
        Pager(
            config = PagingConfig(
                pageSize = GENERAL_SEARCH_DEFAULT_PER_PAGE,
                prefetchDistance = 1
            ),
            initialKey = GENERAL_SEARCH_INITIAL_KEY,
            pagingSourceFactory = {
                GeneralSearchPagingSource(
                    query = query,
                    isHistoryMode = false,
                    appDatabase = appDatabase,
                    discovery = discovery,
                    language = language
                )
            }
        )
            .flow

    /**
     * History mode passes an empty query and no language, so the paging source uses its own
     * default for language.
     */
    fun generalSearchHistory(
    ): Flow<PagingData<GeneralSearchRow>> = Pager(
        config = PagingConfig(
            pageSize = GENERAL_SEARCH_DEFAULT_PER_PAGE,
            prefetchDistance = GENERAL_SEARCH_PRE_FETCH_DISTANCE
        ),
        initialKey = GENERAL_SEARCH_INITIAL_KEY,
        pagingSourceFactory = {
            GeneralSearchPagingSource(
                query = "",
                isHistoryMode = true,
                appDatabase = appDatabase,
                discovery = discovery
            )
        }
    )
        .flow


    fun searchParts(
        tag: String,
        category: String,
        sortedBy: String,
        language: String = "english"
    ): Flow<PagingData<PartResourceModel>> {
        // Logs the tag and category at info level before the Pager is built.
        ZLog.i("tag-->${tag} , category--> ${category}", tag = "ffsdn23ras")
        // Every new paging source gets the same tag, category, sort order and language, so
        // changing any of them needs a new call to this method.
        return Pager(
            config = PagingConfig(
                pageSize = PART_SEARCH_DEFAULT_PER_PAGE,
                prefetchDistance = PART_SEARCH_PRE_FETCH_DISTANCE
            ),
            initialKey = PART_SEARCH_INITIAL_KEY,
            pagingSourceFactory = {
                PartCategoryPagingSource(
                    tag,
                    category,
                    sortedBy,
                    discovery,
                    language
                )
            }
        )
            .flow
    }

    /**
     * Delegates straight to discovery with no Pager, so the caller must keep track of nextPageKey
     * between calls.
     */
    suspend fun getCategoriesByPagination(
        nextPageKey: String,
        countPerPage: Int
    ): SearchCategoriesResponse {
        return discovery.categories(nextPageKey, countPerPage)
    }

    /**
     * Emits exactly one feed per collection, fetched on the IO dispatcher; a failure in
     * discovery.explore reaches the collector as a flow exception.
     */
    fun explore(language: ExploreLanguage): Flow<ExploreFeed> = flow {
        emit(discovery.explore(language))
    }.flowOn(Dispatchers.IO)
}
