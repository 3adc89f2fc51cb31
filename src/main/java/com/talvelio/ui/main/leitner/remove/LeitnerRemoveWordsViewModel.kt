/*
 * Loads Leitner words for a chosen search scope, sorts them by a chosen key and publishes the list
 * through a shared flow; it also asks the repository to mark selected words as ignored and signals
 * each result through a second shared flow. Neither flow replays, so the UI must already be
 * collecting before a load or removal starts, or the result is lost.
 */
package com.talvelio.ui.main.leitner.remove

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.talvelio.data.enums.SearchWordScopeEnum
import com.talvelio.data.enums.SortByWordLeitnerEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.data.repository.LeitnerRepository
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow

@HiltViewModel
class LeitnerRemoveWordsViewModel @Inject constructor(
    val leitnerRepository: LeitnerRepository,
    val appSettingManager: AppSettingManager
) : BaseViewModel() {

    /**
     * With replay 0, buffer 0 and SUSPEND, emit waits until every active collector takes the list,
     * and with no collector the list is dropped.
     */
    private val _allLearningWordList = MutableSharedFlow<List<LeitnerWordModel>>(0, 0, BufferOverflow.SUSPEND)
    val allLearningWordList: SharedFlow<List<LeitnerWordModel>>
        get() = _allLearningWordList

    /**
     * دریافت همه کلمات یادگیری
     */
    fun getAllLearningWordList(leitnerWordStateEnum: SearchWordScopeEnum, sortedBy: SortByWordLeitnerEnum) {
        // The IO dispatcher keeps the repository read and the sort off the main thread.
        viewModelScope.launch(Dispatchers.IO) {

            // Each branch fetches, then sorts ascending; sortedBy is stable, so ties keep
            // repository order.
            when (sortedBy) {
                SortByWordLeitnerEnum.ALPHANUMERIC -> {
                    _allLearningWordList.emit(leitnerRepository.getLeitnerWords(leitnerWordStateEnum).sortedBy { it.text })
                }
                SortByWordLeitnerEnum.LAST_UPDATED -> {
                    _allLearningWordList.emit(leitnerRepository.getLeitnerWords(leitnerWordStateEnum).sortedBy { it.last_study_date })
                }
                SortByWordLeitnerEnum.LEARNING -> {
                    _allLearningWordList.emit(leitnerRepository.getLeitnerWords(leitnerWordStateEnum).sortedBy { it.isLearning() })
                }
                SortByWordLeitnerEnum.REMOVE -> {
                    // REMOVE ends the coroutine without fetching or emitting, so collectors keep
                    // their previous list.
                    return@launch
                }
            }
        }
    }

    private val _removeWordsEvent = MutableSharedFlow<Unit>()
    val removeWordsEvent: SharedFlow<Unit>
        get() = _removeWordsEvent

    /**
     * حذف کلمه از لایتنر
     *
     * @param list کلمات حذف شده
     */
    fun removeWordsFromLeitnerToIgnore(list: List<LeitnerWordModel>) {
        // Each value the repository flow emits sends one removal event; an exception goes to
        // handleError and stops collection, which is also cancelled with viewModelScope.
        leitnerRepository.updateWordsFromIsLearningToIgnore(list).onEach {
            _removeWordsEvent.emit(Unit)

        }.catch { e -> handleError(e) }.launchIn(viewModelScope)
    }
}
