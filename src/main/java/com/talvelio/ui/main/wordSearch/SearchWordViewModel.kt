/*
 * Serves word search results and a chosen word's Leitner model to the UI through read-only
 * LiveData, each backed by a private mutable holder. Each request collects a repository Flow in
 * viewModelScope, posts every emitted value to its LiveData, and passes any failure to handleError
 * with the progress hidden.
 */
package com.talvelio.ui.main.wordSearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.entities.WordEntity
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.di.repositoryManager.LeitnerRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.java.KoinJavaComponent.inject

class SearchWordViewModel : BaseViewModel() {

    private val leitnerRepository: LeitnerRepository by inject(LeitnerRepository::class.java)

    /**
     * Notify searched words list
     */
    private val _notifyWordsList = MutableLiveData<List<WordEntity>>()
    val notifyWordsList: LiveData<List<WordEntity>>
        get() = _notifyWordsList

    /**
     * live data for notify leitner by response
     */
    private val _resultLeitnerWordModel = MutableLiveData<LeitnerWordModel>()
    val resultLeitnerWordModel: LiveData<LeitnerWordModel>
        get() = _resultLeitnerWordModel

    /**
     * Holds the running search collection so a newer query can cancel it. It is null until the
     * first search.
     */
    private var searchJob: Job? = null

    fun searchWord(query: String) {
        // Cancelling first stops a slower, older query from overwriting newer results.
        searchJob?.cancel()
        searchJob = leitnerRepository.searchWord(query = query).onEach {
            _notifyWordsList.value = it
        }.catch { throwable ->
            handleError(throwable = throwable, hideProgress = true)
        }.launchIn(viewModelScope)
    }


    /**
     * Unlike searchWord, no Job is kept here. Repeated calls therefore run side by side, and
     * whichever emission arrives last wins.
     */
    fun getLeitnerWordModel(word: WordEntity) {
        leitnerRepository.getLeitnerWordModel(word).onEach {
            _resultLeitnerWordModel.value = it
        }.catch { throwable ->
            handleError(throwable = throwable, hideProgress = true)
        }.launchIn(viewModelScope)
    }
}
