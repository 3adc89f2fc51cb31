/*
 * Backs a profile screen by loading the user's profile as soon as the view model is created,
 * saving edits and uploading an avatar, with results delivered through one-shot LiveData events.
 * Each operation collects a repository Flow in viewModelScope. Saving and loading post loading
 * flags when they start and complete. Any failure goes to handleError with a retry lambda that
 * calls the same method again with the same arguments. currentUserProfile keeps the latest profile
 * from either a load or a save, and saveProfile compares against it.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.ProfileRepository
import com.talvelio.data.source.remote.api.ProfileUpdate
import com.talvelio.data.source.remote.responses.ProfileResponse
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class ProfileFragmentViewModel @Inject constructor(
    val profileRepository: ProfileRepository
) : BaseViewModel() {

    var currentUserProfile: ProfileResponse? = null
    /**
     * Keeps the running save collection so that calls made while it is still active are dropped,
     * not run in parallel.
     */
    private var profileUpdateJob: Job? = null

    private val _updateProfileEvent = SingleLiveEvent<Unit>()
    val updateProfileEvent: LiveData<Unit> get() = _updateProfileEvent
    private val _userAvatarEvent = SingleLiveEvent<String>()
    val userAvatarEvent: LiveData<String> get() = _userAvatarEvent

    private val _userProfileLiveData = SingleLiveEvent<ProfileResponse>()
    val userProfileLiveData: LiveData<ProfileResponse> get() = _userProfileLiveData

    private val _loadingPageEvent = SingleLiveEvent<Boolean>()
    val loadingPageEvent: LiveData<Boolean> get() = _loadingPageEvent

    private val _loadingSaveButtonEvent = SingleLiveEvent<Boolean>()
    val loadingSaveButtonEvent: LiveData<Boolean> get() = _loadingSaveButtonEvent

    init {
        getProfile()
    }

    /**
     * Every emitted profile replaces currentUserProfile and is posted, so a flow that emits
     * several times updates the screen several times.
     */
    fun getProfile(needOfflineFirst: Boolean = true) {
        profileRepository.getProfile(needOfflineFirst)
            .onStart { _loadingPageEvent.postValue(true) }
            .onEach {
                currentUserProfile = it
                _userProfileLiveData.postValue(it)
            }
            .catch { e ->
                handleError(e, subject = "getProfile") { getProfile(needOfflineFirst) }
            }
            .onCompletion { _loadingPageEvent.postValue(false) }
            .launchIn(viewModelScope)

    }

    fun saveProfile(update: ProfileUpdate, exitOnSuccess: Boolean) {
        if (profileUpdateJob?.isActive == true) return
        profileUpdateJob =
            profileRepository.updateStudentProfile(update)
                .onStart { _loadingSaveButtonEvent.postValue(true) }
                .onEach {
                    // currentUserProfile is replaced even when the response carries an error. An
                    // error takes priority over both success branches. When exitOnSuccess is
                    // false, the profile is only reposted if it differs by equals from the
                    // previous one.
                    val previous = currentUserProfile
                    currentUserProfile = it.profile
                    if (it.error != null) {
                        _serverErrorModelEvent.postValue(it.error)
                    } else if (!exitOnSuccess && it.profile != previous) {
                        _userProfileLiveData.postValue(it.profile)
                    } else if (exitOnSuccess) {
                        _updateProfileEvent.postValue(Unit)
                    }

                }
                .catch { e ->
                    handleError(e, subject = "saveProfile") { saveProfile(update, exitOnSuccess) }
                }
                .onCompletion { _loadingSaveButtonEvent.postValue(false) }
                .launchIn(viewModelScope)
    }

    fun uploadProfileImage(file: File) {
        profileRepository.uploadAvatar(file)
            .onEach {
                if (it != null) {
                    // The avatar URL is read from the stored account, not from the upload result,
                    // and a null result posts nothing.
                    val account = accountManager.getAccount()
                    _userAvatarEvent.postValue(account?.avatarUrl.toString())
                }
            }
            .catch { e ->
                handleError(e, subject = "uploadProfileImage") { uploadProfileImage(file) }
            }
            .launchIn(viewModelScope)
    }


}
