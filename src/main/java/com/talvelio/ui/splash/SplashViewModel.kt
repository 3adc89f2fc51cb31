/*
 * Runs the splash startup sequence in one IO coroutine. It checks connectivity and login, finishes
 * account setup, then handles onboarding, default dictionaries, the goal settings refresh and the
 * initial sync. The screen is told to open home, auth or onboarding through single-shot events,
 * and progress is published as (value, message) pairs. Progress is the current stage's ordinal
 * times 100 plus an offset, so currentStage must be set before setStageProgress is called.
 * Failures go to handleError with a retry lambda that restarts the whole sequence, and temporary
 * failures can fall back to opening home from local data.
 */
package com.talvelio.ui.splash

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.App
import com.talvelio.R
import com.talvelio.data.customException.NoInternetException
import com.talvelio.data.repository.ClassicSessionConnectionException
import com.talvelio.data.repository.ConnectivityMonitor
import com.talvelio.data.repository.DictionaryRepository
import com.talvelio.data.repository.GoalSettingsRepository
import com.talvelio.data.repository.OnboardingRepository
import com.talvelio.data.repository.StudySyncRepository
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.notification.ZappNotificationManager
import com.talvelio.tools.utils.notification.fcm.PushRegistration
import com.talvelio.usecase.appSettingManager.AppSettingManager
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val dictionaryRepository: DictionaryRepository,
    val zappNotificationManager: ZappNotificationManager,
    val appSettingManager: AppSettingManager,
    private val onboardingRepository: OnboardingRepository,
    private val pushRegistration: PushRegistration,
    private val goalSettingsRepository: GoalSettingsRepository,
    private val connectivityMonitor: ConnectivityMonitor,
    private val studySyncRepository: StudySyncRepository,
) : BaseViewModel() {
    /**
     * Holds the running startup coroutine so a second call cannot start a parallel run while this
     * one is active.
     */
    private var startupJob: Job? = null
    /**
     * Written by the IO coroutine and read by setStageProgress and the error handler, which use it
     * for the progress base and the sync-specific message.
     */
    private var currentStage = Stages.LOG_IN_CHECK
    private val _openHomeActivityEvent = SingleLiveEvent<Unit>()

    private val _openAuthActivityEvent = SingleLiveEvent<Unit>()

    private val _openOnBoardingActivityEvent = SingleLiveEvent<Unit>()

    private val _loadingProgress = MutableLiveData<Pair<Int, String>>()

    val openHomeActivityEvent: LiveData<Unit>
        get() = _openHomeActivityEvent
    val openAuthActivityEvent: LiveData<Unit>
        get() = _openAuthActivityEvent
    val openOnBoardingActivityEvent: LiveData<Unit>
        get() = _openOnBoardingActivityEvent
    val loadingProgress: LiveData<Pair<Int, String>>
        get() = _loadingProgress

    /**
     * DONE has ordinal 4, so this is 400, which matches openHome's SYNC 3*100+100.
     */
    val maxProgress = Stages.DONE.ordinal * 100

    fun startStagesProcess(context: Context) {
        startWithAccountSetup(context)
    }

    /**
     * Synchronized makes the isActive check and the job assignment one step, so a retry and a
     * screen call arriving together cannot both launch.
     */
    @Synchronized
    private fun startWithAccountSetup(context: Context) {
        // Retry lambdas call back into this method, and once the earlier job has finished,
        // isActive is false and a new run starts.
        if (startupJob?.isActive == true) return
        startupJob = viewModelScope.launch(Dispatchers.IO) {
            try {
            currentStage = Stages.LOG_IN_CHECK
            setStageProgress(0, context.getString(R.string.checking_login_status))

            if (!connectivityMonitor.isOnline()) {
                // Offline: open from local data when possible, otherwise ask the user to reconnect.
                if (authenticationRepository.canOpenOffline()) {
                    openHome(context)
                } else if (!accountManager.isLogin()) {
                    // With no login and no stored classic session there is nothing to open, so
                    // auth is shown; a stored session needs the network to upgrade, so a retry is
                    // offered instead.
                    if (accountManager.readClassicSessionForUpgrade() == null) {
                        _openAuthActivityEvent.postValue(Unit)
                    } else {
                        showClassicUpgradeRetry(context, NoInternetException())
                    }
                } else {
                    // Logged in but unable to open offline means setup still needs the network, so
                    // the user gets a retry with the connection-required message.
                    handleErrorWithoutNetworkCheck(
                        throwable = NoInternetException(),
                        isOnline = false,
                        messageId = R.string.initial_setup_requires_connection
                    ) {
                        startWithAccountSetup(context)
                    }
                }
                return@launch
            }

            // The exchange runs before the login check so that a successful exchange can make
            // isLogin true.
            authenticationRepository.exchangeClassicSessionIfNeeded()
            if (!accountManager.isLogin()) {
                _openAuthActivityEvent.postValue(Unit)
                return@launch
            }

            // The dictionary flag set on this object further down is followed by commitAppSetting
            // only if every later stage succeeds.
            val setting = appSettingManager.getAppSetting()
            authenticationRepository.awaitAccountSetup()
            pushRegistration.sync()

            if (onboardingRepository.needsOnboarding()) {
                // Onboarding ends the run early, and progress shows 1*100+0 = 100.
                currentStage = Stages.ON_BOARDING
                setStageProgress(0, context.getString(R.string.checking_onBoarding_status))
                _openOnBoardingActivityEvent.postValue(Unit)
                return@launch
            }

            currentStage = Stages.REQUIRED_DATA_CHECK
            setStageProgress(0, context.getString(R.string.checking_dictionaries))
            if (!setting.generalAppSetting.checkedDefaultDictionaries) {
               // first() suspends until the flow emits once, so the flag is set only after that
               // emission.
               dictionaryRepository.addDefaultDictionaries(
                    DEFAULT_SELECTED_DICTIONARIES_COUNT
                ).first()
                setting.generalAppSetting.checkedDefaultDictionaries = true
            }

            try {
                goalSettingsRepository.refresh()
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow
                // cancellation of viewModelScope.
                throw error
            } catch (error: Exception) {
                // A failed settings refresh does not block startup.
                SentryLogcatAdapter.w("Startup", "Could not refresh student settings", error)
            }

            val initialSyncCompleted = studySyncRepository.hasInitialSync()
            if (!initialSyncCompleted) {
                currentStage = Stages.SYNC
                setStageProgress(0, context.getString(R.string.checking_sync))
                // Read before the restore so the later 403 check reflects the session type at the
                // start of the sync.
                val classicSession = authenticationRepository.requiresInitialClassicSync()
                try {
                    studySyncRepository.restoreInitialProgress {
                        // Called by the restore while it waits to retry, and it resets the SYNC
                        // band to 300 with the wait message.
                        setStageProgress(
                            0,
                            context.getString(R.string.startup_sync_retry_wait)
                        )
                    }
                } catch (accessError: HttpException) {
                    if (classicSession && accessError.code() == 403) {
                        // For a classic initial sync a 403 becomes an IOException, which the outer
                        // handler treats as temporary and may open home from local data; other
                        // HTTP errors pass on unchanged.
                        throw IOException(
                            "Could not complete the initial Classic sync (HTTP 403)"
                        )
                    }
                    throw accessError
                }
            }

            appSettingManager.commitAppSetting()
            studySyncRepository.primeOfflineAccess()
            // After an initial sync only incremental work is queued.
            studySyncRepository.enqueueStartupSync(refresh = initialSyncCompleted)
            openHome(context)
            } catch (error: CancellationException) {
                throw error
            } catch (error: ClassicSessionConnectionException) {
                showClassicUpgradeRetry(context, error)
            } catch (error: Exception) {
                // Null for non-HTTP errors, and a null code is never in 500..599. For example a
                // 503 or a 429 counts as temporary, but a 404 does not.
                val responseCode = (error as? HttpException)?.code()
                if (
                    (error is IOException || responseCode == 429 || responseCode in 500..599) &&
                    authenticationRepository.canOpenOffline()
                ) {
                    SentryLogcatAdapter.w(
                        "Startup",
                        "Opening Classic from local data after a temporary startup failure",
                        error
                    )
                    openHome(context)
                    return@launch
                }
                // Only a 429 during SYNC gets the rate-limited text; otherwise null is passed and
                // handleError picks its own message.
                val stageMessage = if (currentStage == Stages.SYNC && responseCode == 429) {
                    R.string.startup_sync_rate_limited
                } else {
                    null
                }
                // Resets the bar to 300 so a failed sync does not leave a partial value showing.
                if (currentStage == Stages.SYNC) {
                    setStageProgress(0, context.getString(stageMessage ?: R.string.checking_sync))
                }
                // Report the failure with a retry action instead of letting the coroutine fail.
                handleError(
                    throwable = error,
                    subject = " startup",
                    messageId = stageMessage
                ) {
                    startWithAccountSetup(context)
                }
            }
        }
    }

    /**
     * Shared by the offline path and ClassicSessionConnectionException, and it passes the live
     * connectivity state rather than assuming offline.
     */
    private fun showClassicUpgradeRetry(context: Context, failure: Exception) {
        handleErrorWithoutNetworkCheck(
            throwable = failure,
            isOnline = connectivityMonitor.isOnline(),
            subject = "Classic session exchange",
            messageId = R.string.classic_upgrade_requires_connection
        ) {
            startWithAccountSetup(context)
        }
    }

    private fun openHome(context: Context) {
        App.isPassedSplash = true
        // Forcing SYNC makes the bar reach 3*100+100 = 400, the maximum, whichever stage led here.
        currentStage = Stages.SYNC
        setStageProgress(100, context.getString(R.string.loading_talvelio))
        _openHomeActivityEvent.postValue(Unit)
    }

    private fun setStageProgress(value: Int, message: String) {
        // For example REQUIRED_DATA_CHECK with value 0 gives 2*100+0 = 200.
        val progress = currentStage.ordinal * 100 + value
        // LiveData.value must be set on the main thread, while callers run on IO.
        viewModelScope.launch(Dispatchers.Main) {
            _loadingProgress.value = Pair(progress, message)
        }
    }

    /**
     * Declaration order sets each stage's 100-wide progress band, so reordering or inserting
     * entries shifts the bar and maxProgress.
     */
    private enum class Stages {
        LOG_IN_CHECK,
        ON_BOARDING,
        REQUIRED_DATA_CHECK,
        SYNC,
        DONE,
    }

    companion object {
        /**
         * Passed to addDefaultDictionaries on the first run where the settings flag is still
         * unset.
         */
        const val DEFAULT_SELECTED_DICTIONARIES_COUNT = 5
    }
}
