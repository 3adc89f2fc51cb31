/*
 * Drives the login and registration screen. It checks the entered email or phone, picks an OTP
 * sign-up, OTP sign-in, email or Google path, and collects the matching repository flow in
 * viewModelScope. Results go back to the UI only as one-shot LiveData events: loading state, input
 * errors, the OTP screen with its remaining seconds, the splash screen and the Google sign-in
 * intent. The UI must set emailPhone and subscription before calling the auth methods. Failures go
 * through the inherited getError and handleError, whose retry lambdas call the same method again.
 */
package com.talvelio.ui.auth

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.talvelio.R
import com.talvelio.data.enums.AuthEnum
import com.talvelio.data.source.remote.requests.AuthRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.appSignatureManager.AppSignatureManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

@HiltViewModel
class LoginRegisterViewModel @Inject constructor(
    private val smsTokenManager: AppSignatureManager
) : BaseViewModel() {
    /**
     * Holds the running Google auth collection, so a second tap while it is active is ignored.
     */
    private var googleAuthJob: Job? = null

    /**
     * authRequest reads this on each call, and a retry uses whatever value it holds at that
     * moment.
     */
    var emailPhone: String = ""
    /**
     * Defaults to opted in.
     */
    var subscription = true

    /**
     * Read once, on first use. Later changes to the account's token are not seen, and a missing
     * account or token gives an empty string.
     */
    private val fcmToken by lazy {
        accountManager.getAccount()?.fcmToken.orEmpty()
    }

    /**
     * The payload is the remaining_seconds from the OTP response.
     */
    private val _openOTPFragmentEvent = SingleLiveEvent<Int>()
    val openOTPFragmentEvent: LiveData<Int> get() = _openOTPFragmentEvent

    private val _authByEmailEvent = SingleLiveEvent<Unit>()
    val authByEmailEvent: LiveData<Unit> get() = _authByEmailEvent

    private val _openSplashActivityEvent = SingleLiveEvent<Unit>()
    val openSplashActivityEvent: LiveData<Unit> get() = _openSplashActivityEvent

    private val _emailPhoneErrorEvent = SingleLiveEvent<String>()
    val emailPhoneErrorEvent: LiveData<String> get() = _emailPhoneErrorEvent

    private val _googleLoginEvent = SingleLiveEvent<Intent>()
    val googleLoginEvent: LiveData<Intent> get() = _googleLoginEvent

    private val _loadingEvent = SingleLiveEvent<Boolean>()
    val loadingEvent: LiveData<Boolean> get() = _loadingEvent

    fun authRequest(context: Context, authEnum: AuthEnum) {
        if (emailPhone.isBlank()) {
            _emailPhoneErrorEvent.postValue(context.getString(R.string.enter_phone_or_email))
            _loadingEvent.postValue(false)
        } else if (!Utils.isEmail(emailPhone) && authEnum.type == AuthEnum.SIGN_UP_OTP.type) {
            // The app signatures are attached only on the phone paths; email sign-up sends none.
            val smsToken = smsTokenManager.getAppSignatures()
            authenticationRepository.signUpOtpRequest(
                AuthRequest(uid = emailPhone, fcmToken = fcmToken, smsToken = smsToken),
                shouldSave = false
            ).onStart {
                _loadingEvent.postValue(true)
            }.onEach {
                _openOTPFragmentEvent.postValue(it.remaining_seconds)
            }.catch {
                // The error model is set before handleError runs. The retry lambda repeats the
                // whole validation and branching, not just this request.
                _serverErrorModelEvent.value = getError(it)
                handleError(it, true, false, "authRequest") {
                    authRequest(context, authEnum)
                }
            }.onCompletion {
                _loadingEvent.postValue(false)
            }.launchIn(viewModelScope)

        } else if (authEnum.type == AuthEnum.SIGN_IN_OTP.type) {
            val smsToken = smsTokenManager.getAppSignatures()
            authenticationRepository.signInOtpRequest(
                AuthRequest(uid = emailPhone, fcmToken = fcmToken, smsToken = smsToken),
                shouldSave = false
            ).onStart {
                _loadingEvent.postValue(true)
            }.onEach {
                _openOTPFragmentEvent.postValue(it.remaining_seconds)
            }.catch {
                _serverErrorModelEvent.value = getError(it)
                handleError(it, true, true, "authRequest") {
                    authRequest(context, authEnum)
                }
            }.onCompletion {
                _loadingEvent.postValue(false)
            }.launchIn(viewModelScope)

        } else if (Utils.isEmail(emailPhone) && authEnum.type == AuthEnum.SIGN_UP_OTP.type) {
            // Unlike the phone paths, this path leaves _serverErrorModelEvent untouched on
            // failure.
            authenticationRepository.signUpOtpRequest(
                AuthRequest(uid = emailPhone, fcmToken = fcmToken),
                shouldSave = false
            ).onStart {
                _loadingEvent.postValue(true)
            }.onEach {
                _openOTPFragmentEvent.postValue(it.remaining_seconds)
            }.catch {
                handleError(it, true, false, "authRequest") {
                    authRequest(context, authEnum)
                }
            }.onCompletion {
                _loadingEvent.postValue(false)
            }.launchIn(viewModelScope)

        } else if (Utils.isEmail(emailPhone)) {
            // No network call is made here; the UI takes over the email flow.
            _authByEmailEvent.postValue(Unit)
            _loadingEvent.postValue(false)

        } else {
            _emailPhoneErrorEvent.postValue(context.getString(R.string.invalid_phone_or_email))
            _loadingEvent.postValue(false)
        }
    }

    fun googleAuth(email: String, login: Boolean, googleToken: String) {
        // Stops overlapping sign-up or sign-in requests for the same account.
        if (googleAuthJob?.isActive == true) return
        // The subscription choice is only sent when signing up
        val subs = if (login) null else subscription
        val authRequest = AuthRequest(uid = email, subscription = subs, googleToken = googleToken, fcmToken = fcmToken)
        // The login flag alone picks sign-up or sign-in. Both use shouldSave = true, unlike the
        // OTP requests, which pass false.
        googleAuthJob= if (!login) {
            authenticationRepository.signUpGoogleRequest(authRequest, shouldSave = true)
        } else {
            authenticationRepository.signInGoogleRequest(authRequest, shouldSave = true)
        }.onStart {
            // These are set directly rather than posted, which LiveData allows only on the main
            // thread. viewModelScope collects on the main dispatcher.
            _loadingEvent.value = true
        }.onEach {
            _openSplashActivityEvent.postValue(Unit)
        }.catch {
            // HTTP failures only surface the server error, with no retry. Any other failure is
            // retried through handleError with the same arguments.
            if (it is HttpException) _serverErrorModelEvent.postValue(getError(it))
            else handleError(throwable = it, cancelable = true) { googleAuth(email, login, googleToken) }
        }.onCompletion {
            _loadingEvent.value = false
        }.launchIn(viewModelScope)
    }

    /**
     * Requests an ID token for the configured client ID plus the email. The intent is handed to
     * the UI to launch.
     */
    fun googleSignIn(context: Context) {
        val googleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.resources.getString(R.string.googleOathClientId))
                .requestEmail()
                .build()
        val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
        val signInIntent = googleSignInClient.signInIntent
        _googleLoginEvent.postValue(signInIntent)
    }

    /**
     * Builds a fresh client with the same options as googleSignIn. The returned sign-out task is
     * not awaited.
     */
    fun googleSignOut(context: Context) {
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.resources.getString(R.string.googleOathClientId))
            .requestEmail().build()
        val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
        googleSignInClient.signOut()
    }

    /**
     * Sends a phone OTP sign-up without the blank or format checks in authRequest. A failure here
     * does not set the server error model.
     */
    fun registerByMobile(context: Context, mobile: String) {
        val smsToken = smsTokenManager.getAppSignatures()
        authenticationRepository.signUpOtpRequest(
            AuthRequest(uid = mobile, fcmToken = fcmToken, smsToken = smsToken),
            shouldSave = false
        ).onStart {
            _loadingEvent.postValue(true)
        }.onEach {
            _openOTPFragmentEvent.postValue(it.remaining_seconds)
        }.catch {
            handleError(it, true, false, "authRequest") {
                registerByMobile(context, mobile)
            }
        }.onCompletion {
            _loadingEvent.postValue(false)
        }.launchIn(viewModelScope)
    }
}
