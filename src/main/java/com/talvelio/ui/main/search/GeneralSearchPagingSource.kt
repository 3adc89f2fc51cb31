/*
 * Supplies a Paging list of general search rows from one of two sources, chosen by isHistoryMode
 * when each load starts. The stored search history comes back as a single page, and the discovery
 * repository is read page by page using a string offset key. query and isHistoryMode are mutable
 * and read on every load, so a change only shows up after the next load.
 */
package com.talvelio.ui.main.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talvelio.data.interfaces.GeneralSearchRow
import com.talvelio.data.repository.DiscoveryRepository
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.utils.DataMapper
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.CancellationException

 class GeneralSearchPagingSource(
    var query: String,
    var isHistoryMode: Boolean,
    val appDatabase: AppDatabase,
    private val discovery: DiscoveryRepository,
    private val language: String = "english",
) : PagingSource<String, GeneralSearchRow>() {

    /**
     * An empty key makes every refresh start at the first page, because load turns a null key into
     * an empty one.
     */
    override fun getRefreshKey(state: PagingState<String, GeneralSearchRow>): String? = ""

    override suspend fun load(params: LoadParams<String>): LoadResult<String, GeneralSearchRow> {
        return try {
            // History mode does not paginate: return the full list.
            if (isHistoryMode) {
                // History entities become models through DataMapper and are then turned into rows.
                // Null keys on both sides end paging after this one page.
                val rows = appDatabase.generalSearchHistoryDao().getAll().map { with(DataMapper) { it.toGeneralSearchModel() } }
                return LoadResult.Page(DataMapper.mapGeneralSearchModelsToRows(rows), prevKey = null, nextKey = null)
            }

            // On the first load the key is null and becomes "", the same start offset that a
            // refresh passes.
            val offset = params.key.orEmpty()
            val page = discovery.search(query, offset, language)
            // The repository returns an empty nextPageKey on the last page, and it becomes null
            // here so Paging stops asking for pages. prevKey stays null because pages only load
            // forward.
            LoadResult.Page(
                data = page.list,
                prevKey = null,
                nextKey = page.nextPageKey.takeIf { it.isNotEmpty() },
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not report it as a load
            // error.
            throw e
        } catch (e: Exception) {
            ZLog.i("catch, =>$e,", tag = "ffsdn465see")
            // Other failures are logged and returned as an error result, which the Paging UI can
            // show as an error or retry state.
            LoadResult.Error(e)
        }
    }

}
