/*
 * Holds search results and a looked-up word model as LiveData, fed by flows from LeitnerRepository
 * that are collected in viewModelScope. searchWord keeps a single running collector, while each
 * word lookup starts a new one. Errors from either flow go to handleError with the same flags.
 */
package com.talvelio.ui.main.searchWord

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.models.SearchWordModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class SearchWordViewModel @Inject constructor(
    val leitnerRepository: LeitnerRepository,
    val appSettingManager: AppSettingManager
) : BaseViewModel() {

    /**
     * Only this view model writes the list; observers get the read-only view.
     */
    private val _notifyWordsList = MutableLiveData<List<SearchWordModel>>()

    val notifyWordsList: LiveData<List<SearchWordModel>>
        get() = _notifyWordsList


    /**
     * Null emissions from the repository are passed on to observers as they are.
     */
    private val _resultLeitnerWordModel = MutableLiveData<LeitnerWordModel?>()

    val resultLeitnerWordModel: LiveData<LeitnerWordModel?>
        get() = _resultLeitnerWordModel


    /**
     * This is null before the first search and tracks only search collectors.
     */
    private var searchJob: Job? = null

    fun searchWord(query: String, scope: SearchWordScopeEnum) {
        // Each call cancels the previous collector in viewModelScope, so only
        // emissions from the latest query reach the list.
        searchJob?.cancel()
        // catch sits after onEach, so it also catches exceptions thrown while setting the value.
        searchJob = leitnerRepository.searchWord(query, scope)
            .onEach { _notifyWordsList.value = it }
            .catch { handleError(it, false, true) }
            .launchIn(viewModelScope)
    }

    fun getLeitnerWordModelAndOpenWordDialog(word: SearchWordModel) {
        // Lookups are not tracked, so an earlier lookup keeps emitting alongside a later one.
        leitnerRepository.getLeitnerWordModel(word)
            .onEach {
                // The value setter runs on viewModelScope's main dispatcher, as LiveData's
                // setValue requires.
                _resultLeitnerWordModel.value = it
            }
            .catch { handleError(it, false, true) }
            .launchIn(viewModelScope)
    }


}
