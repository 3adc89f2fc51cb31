package com.talvelio.ui.onBoarding

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.repository.ProfileRepository
import com.talvelio.data.source.local.entities.UserCollectionEntity
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.data.source.remote.responses.OnBoardingResponse
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSettingManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Loads onboarding stage responses from ProfileRepository into a single LiveData and saves default
 * user collections to the local database.
 */
@HiltViewModel
class OnBoardingViewModel @Inject constructor(
    val profileRepository: ProfileRepository,
    val appSettingManager: AppSettingManager,
    val appLogManager: AppLogManager
) : BaseViewModel() {

    // Only the first getData call loads; a retry re-enables it
    private var firstLoad: Boolean = true

    private val _onBoardingResponseLiveData = MutableLiveData<OnBoardingResponse>()
    val onBoardingResponseLiveData: LiveData<OnBoardingResponse> get() = _onBoardingResponseLiveData

    fun getData(stage: String, onBoardingRequest: OnBoardingRequest) {
        // The guard flips to false right after a call is launched, not when it finishes, so any
        // later call is ignored unless a retry action resets it. An unrecognized stage launches
        // nothing but still sets firstLoad to false.
        if (firstLoad) { when (stage) {
            "start" -> {
                profileRepository.startOnBoardingRequest()
                    .onEach {
                        // postValue can be called from any thread, and if several values arrive
                        // before the main thread runs, only the last one is delivered.
                        _onBoardingResponseLiveData.postValue(it)
                    }.catch {
                        // The retry action sets firstLoad back to true before calling getData
                        // again with the same stage and request; without the reset, the guard
                        // would skip the retry.
                        handleError(it, subject = "getData(start) OnBoarding", action = {
                            firstLoad = true; getData(stage, onBoardingRequest)
                        })
                    }.launchIn(viewModelScope)
            }
            "question" -> {
                profileRepository.questionOnBoardingRequest(onBoardingRequest)
                    .onEach {
                        _onBoardingResponseLiveData.postValue(it)
                    }.catch {
                        handleError(it, subject = "getData(question) OnBoarding", action = {
                            firstLoad = true; getData(stage, onBoardingRequest)
                        })
                    }.launchIn(viewModelScope)
            }
            "vocab" -> {
                profileRepository.vocabOnBoardingRequest(onBoardingRequest)
                    .onEach {
                        // Only the vocab stage writes landingData, before posting, so readers of
                        // landingData see the same response that observers receive.
                        landingData = it
                        _onBoardingResponseLiveData.postValue(it)
                    }.catch {
                        handleError(it, subject = "getData(vocab) OnBoarding", action = {
                            firstLoad = true; getData(stage, onBoardingRequest)
                        })
                    }.launchIn(viewModelScope)
            }
        }; firstLoad = false } }

    fun insertDefaultCollectionsIntoLocalDataBase(
        collections: List<UserCollectionEntity>
    ) {
        // The insert runs on Dispatchers.IO so the database write stays off the main thread, and
        // it is cancelled if viewModelScope ends first.
        viewModelScope.launch(Dispatchers.IO) {
            appDatabase.run {
                userCollectionDao().insertAll(collections)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object, so it is shared by every instance and outlives this
         * ViewModel. It stays null until a vocab response arrives.
         */
        var landingData: OnBoardingResponse? = null
    }
}
