/*
 * Feeds a Paging list of Leitner words by asking the repository for fixed-size slices, filtered by
 * scope and ordered by sortBy, at an offset worked out from the page key. Paging only moves
 * forward: each page's next key is its own key plus one, and this continues until the repository
 * returns an empty slice. A refresh always restarts at page 0.
 */
package com.talvelio.ui.main.leitner.main

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.tools.utils.log.ZLog

class LeitnerWordsPagingSource(private val sortBy: SortByWordLeitnerEnum, val scope: SearchWordScopeEnum, val leitnerRepository: LeitnerRepository) : PagingSource<Int, LeitnerWordModel>() {

    companion object {
         const val LEITNER_WORDS_INITIAL_PAGE = 0
         const val LEITNER_WORDS_DEFAULT_PER_PAGE = 20
    }

    /**
     * The anchor position in state is ignored, so a refresh reloads from the first page rather
     * than around the visible item.
     */
    override fun getRefreshKey(state: PagingState<Int, LeitnerWordModel>): Int? {

        return LEITNER_WORDS_INITIAL_PAGE
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, LeitnerWordModel> {

        return try { // params has the request params, which tell you what page to load

            val pageNumber = params.key ?: LEITNER_WORDS_INITIAL_PAGE

            // The key is a page index turned into a row offset: page 2 at 20 per page asks for up
            // to 20 rows starting at offset 40.
            val result: List<LeitnerWordModel> = leitnerRepository.getLeitnerWordsWithPagination(pageNumber * LEITNER_WORDS_DEFAULT_PER_PAGE, LEITNER_WORDS_DEFAULT_PER_PAGE, scope, sortBy)

            // Only an empty slice ends the list, so a short last page (say 7 rows) still yields a
            // next key, and one more request returns nothing before loading stops.
            val nextPageNumber = if(result.isEmpty()){
                null
            }
            else{

                pageNumber + 1
            }

            LoadResult.Page(data= result, prevKey = null, nextKey = nextPageNumber)

        }

        catch (e: Exception) {

            ZLog.i("e-->$e", tag = "ffsdn23ras")

            // Any failure is logged and handed back to Paging as an Error result, so the exception
            // does not propagate out of load.
            LoadResult.Error(e)
        }
    }
}
