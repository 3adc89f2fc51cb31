/*
 * Drives the one-time-code screen for the account in emailPhone: it asks the authentication
 * repository to send a code or to check one, and reports back through single-shot LiveData events.
 * The sending methods share otpStateModel.isResending as a lock, so only one send runs at a time,
 * and each reply's remaining_seconds goes out through otpResendEvent. The checking methods queue
 * the server's messages, and handleMessagesAndContinue shows them one per call, so the view must
 * call it again after each message until the splash event fires. receivedCode fills in the code
 * from an SMS.
 */
package com.talvelio.ui.auth.otp

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.data.source.remote.requests.AuthRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.getOtpNumbersFromPlainText
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSignatureManager.AppSignatureManager
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

@HiltViewModel
class OTPViewModel @Inject constructor(
    private val smsTokenManager: AppSignatureManager,
    val appSettingManager: AppSettingManager
) : BaseViewModel() {

    var subscription: Boolean = false
    val otpStateModel = OtpStateModel()
    var emailPhone: String = ""
    /**
     * Queue filled by code-check replies and drained from the front by handleMessagesAndContinue.
     */
    private val messagesToBeShown = mutableListOf<String>()

    /**
     * Read from the stored account on first use and kept from then on; it is an empty string when
     * there is no account.
     */
    private val fcmToken by lazy { accountManager.getAccount()?.fcmToken ?: "" }

    private val _openSplashActivityEvent = SingleLiveEvent<Unit>()
    val openSplashActivityEvent: LiveData<Unit> get() = _openSplashActivityEvent

    private val _otpResendEvent = SingleLiveEvent<Int>()
    val otpResendEvent: LiveData<Int> get() = _otpResendEvent

    private val _showMessageEvent = SingleLiveEvent<String>()
    val showMessageEvent: LiveData<String> get() = _showMessageEvent

    /**
     * Checks the code and saves the result. HTTP failures become a server error model, and any
     * other failure goes to handleError with a lambda that repeats this same call.
     */
    fun oTPVerifyRequest(otp: String) {
        authenticationRepository.verifyOtpRequest(
            AuthRequest(
                uid = emailPhone, otp = otp, fcmToken = fcmToken
            ), shouldSave = true
        ).onEach { response ->
            response.messages?.let { messagesToBeShown.addAll(it) }
            handleMessagesAndContinue()
        }.catch {
            when (it) {
                is HttpException -> {
                    _serverErrorModelEvent.postValue(getError(it))
                }
                else -> handleError(it) { oTPVerifyRequest(otp) }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The subscription used here is the parameter, not the field of the same name. context is only
     * captured for the retry.
     */
    fun oTPRegisterRequest(otp: String, subscription: Boolean, context: Context) {
        authenticationRepository.verifyOtpRequest(
            AuthRequest(
                emailPhone, otp = otp, subscription = subscription, fcmToken = fcmToken
            ), shouldSave = true
        ).onEach { response ->
            response.messages?.let { messagesToBeShown.addAll(it) }
            handleMessagesAndContinue()
        }.catch {
            when (it) {
                is HttpException -> {
                    _serverErrorModelEvent.postValue(getError(it))
                }
                else -> handleError(it) { oTPRegisterRequest(otp, subscription, context) }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Shows at most one message per call. With two queued messages, the first call shows the first
     * one, the second call shows the other, and the third call opens the splash screen.
     */
    fun handleMessagesAndContinue() {
        if (messagesToBeShown.isNotEmpty()) {
            _showMessageEvent.postValue(messagesToBeShown.removeAt(0))
        } else {
            _openSplashActivityEvent.postValue(Unit)
        }
    }

    fun authRequest() {
        // Returns at once while a send is running, so repeated taps do not start requests in
        // parallel. The flag is cleared in onCompletion whether the flow succeeds, fails or is
        // cancelled.
        if (otpStateModel.isResending.value == true) {
            return
        } else {
            otpStateModel.isResending.value = true
        }
        authenticationRepository.signInOtpRequest(
            AuthRequest(
                emailPhone,
                fcmToken = fcmToken, smsToken = smsTokenManager.getAppSignatures()
            ),
            shouldSave = false
        )
            .onEach {
                // Passes the server's remaining_seconds to the view.
                _otpResendEvent.postValue(it.remaining_seconds)
            }.catch {
                when (it) {
                    is HttpException -> {
                        _serverErrorModelEvent.postValue(getError(it))
                    }
                    else -> handleError(it) { authRequest() }
                }
            }.onCompletion {
                otpStateModel.isResending.value = false
            }.launchIn(viewModelScope)
    }

    fun registerByMobile() {
        if (otpStateModel.isResending.value == true) {
            return
        } else {
            otpStateModel.isResending.value = true
        }
        authenticationRepository.signUpOtpRequest(
            AuthRequest(
                emailPhone,
                fcmToken = fcmToken, smsToken = smsTokenManager.getAppSignatures()
            ),
            shouldSave = false
        )
            .onEach {
                _otpResendEvent.postValue(it.remaining_seconds)
            }.catch {
                // Unlike authRequest, HTTP errors also go to handleError here, as a cancelable
                // error with its own subject.
                handleError(it, cancelable = true, subject = "authRequest") { registerByMobile() }
            }.onCompletion {
                otpStateModel.isResending.value = false
            }.launchIn(viewModelScope)
    }


    fun receivedCode(message: String) {
        if (message.isNotEmpty()) {
            val otp = getOtpNumbersFromPlainText(message)
            // Only a four-character result is used; for any other length the field keeps its old
            // value.
            if (otp.length == 4) otpStateModel.receivedOtpSms.value = otp
        }
    }


}
