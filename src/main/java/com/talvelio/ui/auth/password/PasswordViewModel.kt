/*
 * Validates email and password input, sends sign-in requests through the inherited authentication
 * repository and turns the results into one-shot events. Each login path checks its fields in
 * order and posts only the first failing check's error, so no request is sent until every check
 * passes. Password sign-in stores the new-user flag and queues the server's messages, which
 * handleMessagesAndContinue then emits one at a time before the splash event. OTP sign-in emits
 * the remaining seconds for the OTP screen instead. HTTP failures go to the server error event,
 * and other failures go to handleError with a retry that reruns the same login.
 */
package com.talvelio.ui.auth.password

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.R
import com.talvelio.data.source.remote.requests.AuthRequest
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.Utils
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException
import java.util.ArrayList

@HiltViewModel
class PasswordViewModel @Inject constructor(
	val appSettingManager: AppSettingManager,
) : BaseViewModel() {

	/**
	 * Filled by password sign-in responses and drained one entry per handleMessagesAndContinue
	 * call; entries from earlier sign-ins stay until drained.
	 */
	private val messagesToBeShown = ArrayList<String>()
	/**
	 * Both login methods read this at call time; password is only checked and sent by login.
	 */
	var email = ""
	var password = ""

	//**************** Events ****************
	
	private val _emailErrorEvent: SingleLiveEvent<String> = SingleLiveEvent()
	val emailErrorEvent: LiveData<String>
		get() = _emailErrorEvent

	private val _passwordErrorEvent: SingleLiveEvent<String> = SingleLiveEvent()
	val passwordErrorEvent: LiveData<String>
		get() = _passwordErrorEvent

	private val _openSplashActivityEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
	val openSplashActivityEvent: LiveData<Unit>
		get() = _openSplashActivityEvent

	private val _showMessageEvent: SingleLiveEvent<String> = SingleLiveEvent()
	val showMessageEvent: LiveData<String>
		get() = _showMessageEvent

	private val _openOTPFragmentEvent: SingleLiveEvent<Int> = SingleLiveEvent()
	val openOTPFragmentEvent: LiveData<Int>
		get() = _openOTPFragmentEvent


	/**
	 * Read once, on first use (the injected accountManager is not yet set while the view model is
	 * built); with no account or token, toString() gives the text "null".
	 */
	private val fcmToken by lazy { accountManager.getAccount()?.fcmToken.toString() }


	/**
	 * For example, a blank email posts only the enter-email error, even when the password is blank
	 * too.
	 */
	fun login(context: Context) {
		if (email.isBlank())
			_emailErrorEvent.postValue(context.getString(R.string.enter_your_email))
		else if (!Utils.isEmail(email))
			_emailErrorEvent.postValue(context.getString(R.string.invalid_email_address))
		else if (password.isBlank())
			_passwordErrorEvent.postValue(context.getString(R.string.enter_your_password))
		else {
			val signInRequest = AuthRequest(
				uid = email, password = password, fcmToken = fcmToken
			)

			authenticationRepository.signInPasswordRequest(signInRequest, true)
				.onEach { response ->
					appSettingManager.appSetting.generalAppSetting.isNewUser = response.isNewUser
					response.messages?.let { messagesToBeShown.addAll(it) }
					handleMessagesAndContinue()
				}.catch { e ->
					if (e is HttpException) {
						_serverErrorModelEvent.postValue(getError(e))
					} else {
						handleError(e) {
							// The retry calls login again, so it reads the current email and
							// password rather than the values of the failed attempt.
							login(context)
						}
					}
				}.launchIn(viewModelScope)
		}
	}

	/**
	 * Uses the same email checks as login, but the password is neither checked nor sent.
	 */
	fun loginByOTP(context: Context) {
		if (email.isBlank())
			_emailErrorEvent.postValue(context.getString(R.string.enter_your_email))
		else if (!Utils.isEmail(email))
			_emailErrorEvent.postValue(context.getString(R.string.invalid_email_address))
		else {
			val signInRequest = AuthRequest(
				uid = email, fcmToken = fcmToken
			)

			authenticationRepository.signInOtpRequest(signInRequest, false)
				.onEach { response ->
					_openOTPFragmentEvent.postValue(response.remaining_seconds)
				}
				.catch { e ->
					if (e is HttpException) {
						_serverErrorModelEvent.postValue(getError(e))
					} else {
						handleError(e) {
							loginByOTP(context)
						}
					}
				}.launchIn(viewModelScope)
		}
	}

	/**
	 * Each call removes and posts the oldest queued message; with two messages queued, the third
	 * call posts the splash event instead.
	 */
	fun handleMessagesAndContinue() {
		if (messagesToBeShown.isNotEmpty()) {
			val messageToShow = messagesToBeShown.removeAt(0)
			_showMessageEvent.postValue(messageToShow)
		} else {
			_openSplashActivityEvent.postValue(Unit)
		}
	}
}
