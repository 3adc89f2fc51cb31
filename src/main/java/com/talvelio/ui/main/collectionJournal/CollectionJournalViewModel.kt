/*
 * Loads the collection for one category from the part repository and republishes each result
 * through LiveData for the screen to observe. The repository flow is collected in viewModelScope,
 * so collection stops when the ViewModel is cleared. Any failure goes to BaseViewModel.handleError
 * with a lambda that restarts the same request. It also exposes a licence-gated access check,
 * handing the licence manager's answer to handleAccessResult.
 */
package com.talvelio.ui.main.collectionJournal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.PartRepository
import com.talvelio.data.repository.PurchaseRepository
import com.talvelio.data.source.remote.responses.CollectionResponse
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.base.handleAccessResult
import com.talvelio.usecase.licensesManager.LicensesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class CollectionJournalViewModel @Inject constructor(
    val partRepository: PartRepository,
    val appLicenses: LicensesManager,
    val purchaseRepository: PurchaseRepository,
) : BaseViewModel() {
    private val _collectionPageLiveData = MutableLiveData<CollectionResponse>()
    val collectionPageLiveData: LiveData<CollectionResponse>
        get() = _collectionPageLiveData
    var tabCurrentPosition: Int = 0
    /**
     * Stays true until the first emission for any category arrives, then stays false for the rest
     * of this ViewModel's life.
     */
    var isFirstTimeLoad = true
    fun getCollection(category: String) {
        partRepository.getCollection(category)
            .onEach {
                // postValue can be called from any thread, but if several values are posted before
                // the main thread runs, observers see only the last one.
                _collectionPageLiveData.postValue(it)
                isFirstTimeLoad = false
            }
            .catch {
                // retry by loading the same category again
                handleError(it, subject = "getCollection") { getCollection(category) }
            }.launchIn(viewModelScope)
    }


    /**
     * Combines the licence manager's answer with this scope and the purchase repository; the
     * return type is whatever handleAccessResult yields.
     */
    fun isUserAccessZoomZbook() =
        handleAccessResult(
            appLicenses.isUserAccessZoomZbook(),
            viewModelScope,
            purchaseRepository
        )

}
