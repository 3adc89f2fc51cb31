/*
 * Keeps the inbox screen's state in LiveData, starting at Loading, and fills it by collecting the
 * repository's inbox flow; each emitted list becomes a Loaded state. Only one collection runs at a
 * time, and a failure becomes Failed only when no items are on screen yet. Link lookups go
 * straight to the repository as suspend calls, and the forum address is built from a token.
 */
package com.talvelio.ui.main.home.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.HomeRepository
import com.talvelio.data.repository.ProfileRepository
import com.talvelio.data.source.remote.responses.InboxItem
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.accountManager.AccountData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class InboxViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val homeRepository: HomeRepository,
    private val connectivityMonitor: ConnectivityMonitor
) : BaseViewModel() {
    private val _inboxState = MutableLiveData<InboxUiState>(InboxUiState.Loading)
    val inboxState: LiveData<InboxUiState> = _inboxState
    /**
     * Holds the running collection so that getInboxItems can skip starting a second one while this
     * one is active.
     */
    private var inboxRequest: Job? = null

    internal fun isOffline(): Boolean = !connectivityMonitor.isOnline()

    fun getUserInfo(): AccountData? = accountManager.getAccount()

    fun getInboxItems() {
        if (inboxRequest?.isActive == true) return
        // Reset only from Failed, so a retry shows loading again while a Loaded list stays visible
        // during a refresh.
        if (_inboxState.value == InboxUiState.Failed) {
            _inboxState.value = InboxUiState.Loading
        }
        inboxRequest = viewModelScope.launch {
            try {
                homeRepository.inbox().collect { items ->
                    _inboxState.value = InboxUiState.Loaded(items)
                }
            } catch (cancellationException: CancellationException) {
                // Rethrowing lets viewModelScope cancel the job normally instead of handling it as
                // an error.
                throw cancellationException
            } catch (exception: Exception) {
                // Only show the failed state when nothing has been loaded yet
                if ((_inboxState.value as? InboxUiState.Loaded)?.items.isNullOrEmpty()) {
                    _inboxState.value = InboxUiState.Failed
                }
                // Passes getInboxItems as the retry action, so a retry goes back through the
                // active-job check.
                handleError(exception, false, false, ::getInboxItems.name, action = ::getInboxItems)
            }
        }
    }

    suspend fun getInboxLink(item: InboxItem): String? {
        return homeRepository.inboxLink(item)
    }

    internal suspend fun getNewSupportLink(): String {
        return homeRepository.newSupportLink()
    }

    /**
     * The redirect target is URL-encoded as UTF-8 so it stays one query parameter, while the token
     * is appended unchanged.
     */
    fun getForumUrl(token: String): String {
        return "https://sso.app.example/api/ssoFrontend?token=" + token + "&redirect_url=" + URLEncoder.encode("https://talk.app.example", "UTF-8")
    }
}
