/*
 * Turns failures into UI events, checks connectivity, logs the user out, records session starts
 * and shows snackbars for the view models built on it. handleError first runs networkCheck, then
 * passes each result to handleErrorWithoutNetworkCheck. That method reports most throwables to
 * Sentry and posts either an ErrorModel or a forced-logout flag for the observing screen. getError
 * parses an HTTP error body into a ServerErrorModel for that path. Coroutine work runs in
 * viewModelScope, so it stops when the view model is cleared. The injected lateinit fields must be
 * set before any method that reads them runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.talvelio.tools.base

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.customException.InitialWordsException
import com.talvelio.data.customException.NoAccessException
import com.talvelio.data.customException.NoInternetException
import com.talvelio.data.enums.ErrorTypesEnum
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.models.ErrorModel
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.repository.AuthenticationRepository
import com.talvelio.data.repository.ProfileCooldownException
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.SessionStartEntity
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager
import io.sentry.Hint
import io.sentry.Sentry
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Open so screen view models can extend it and override the network check and error handling. The
 * constructor takes nothing, so every dependency arrives through field injection after
 * construction.
 */
@HiltViewModel
open class BaseViewModel @Inject constructor() : ViewModel() {

    // Dagger injects these in declaration order, the order of the checked-in BaseViewModel_MembersInjector and of
    // the view-model factories.
    @Inject lateinit var authenticationRepository: AuthenticationRepository
    @Inject lateinit var accountManager: AccountManager
    @Inject lateinit var appDatabase: AppDatabase
    @Inject lateinit var appAnalyticsManager: AppAnalyticsManager
    @Inject lateinit var appCrashlyticsManager: AppCrashlyticsManager

    /**
     * The mutable event stays private and only handleErrorWithoutNetworkCheck posts to it; screens
     * observe errorEvent.
     */
    private val _errorEvent = SingleLiveEvent<ErrorModel>(); val errorEvent: LiveData<ErrorModel> get() = _errorEvent
    /**
     * Posted with false on HTTP 403 in both silent and non-silent handling, and observed through
     * logOutEvent.
     */
    private val _logOutForceEvent = SingleLiveEvent<Boolean>()
    val logOutEvent:LiveData<Boolean> get() = _logOutForceEvent
    /**
     * Unlike the two events above, this backing field and the toast one below are public, so
     * subclasses or other callers can post to them directly.
     */
    val _serverErrorModelEvent = SingleLiveEvent<ServerErrorModel>()
    val serverErrorModelEvent:LiveData<ServerErrorModel> get() = _serverErrorModelEvent
    val _toastEvent = SingleLiveEvent<Int>()
    val toastEvent:LiveData<Int> get() = _toastEvent

    /**
     * Emits the result of emitNetworkCheck against the API base URL. Any exception during the
     * check becomes a single false. flowOn moves both the check and that fallback emission onto
     * the IO dispatcher.
     */
    open fun networkCheck(): Flow<Boolean> {
        return flow<Boolean> {
            emitNetworkCheck(this, "https://api.learning-app.example/api/v1/")
        }
            .catch { emit(false) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Returns at once: the error is processed later in viewModelScope, once the network check
     * emits. Callers cannot rely on any event having been posted when this call returns. The
     * defaults give an indefinite snackbar with a no-op action.
     */
    open fun handleError(
        throwable: Throwable,
        cancelable: Boolean = false,
        silent: Boolean = false,
        subject: String = "",
        visualise: ErrorVisualiseTypesEnum = ErrorVisualiseTypesEnum.SNACK_BAR,
        duration:Int = Snackbar.LENGTH_INDEFINITE,
        messageId: Int? = null,
        action: () -> Unit = {})
    {

        // Runs handleErrorWithoutNetworkCheck once for each value networkCheck emits, using that
        // value as isOnline. If the scope is cancelled before any emission, nothing is reported or
        // posted.
        networkCheck()
            .onEach {
                handleErrorWithoutNetworkCheck(
                    throwable,
                    it,
                    cancelable,
                    silent,
                    subject,
                    visualise,
                    duration,
                    messageId,
                    action)
            }
            .launchIn(viewModelScope)
    }

    /**
     * For callers that already know connectivity. isOnline is only copied into the ErrorModel and
     * does not change which message or type is chosen.
     */
    open fun handleErrorWithoutNetworkCheck(
        throwable: Throwable,
        isOnline:Boolean,
        cancelable: Boolean = false,
        silent: Boolean = false,
        subject: String = "",
        visualise: ErrorVisualiseTypesEnum = ErrorVisualiseTypesEnum.SNACK_BAR,
        duration:Int = Snackbar.LENGTH_INDEFINITE,
        messageId: Int? = null,
        action: () -> Unit = {})
    {
        // Reports to Sentry everything except these two exception types. Example: silent=true with
        // subject "sync" gives "a silent error handled during 'sync', due to => <throwable>". With
        // an empty subject the text reads "handled , due to".
        if (throwable !is NoInternetException && throwable!is ProfileCooldownException) {
            val message = "a ${if (silent) "silent" else "needAction"} error handled ${if (subject.isNotEmpty()) "during '$subject'" else ""}, due to => $throwable"
            Sentry.captureException(
                throwable,
                Hint().apply {
                    set("message", message)
                }
            )
        }

        // Silent errors never post an ErrorModel. Apart from the Sentry report, their only effect
        // is the forced-logout flag for HTTP 403.
        if (silent) {
            if (throwable is HttpException) {
                when (throwable.code()) {
                    403 -> {
                        _logOutForceEvent.postValue(false)
                    }
                }
            }
            return
        }
        // Branch order matters here. ConnectException, SocketTimeoutException and
        // UnknownHostException are all JDK subclasses of IOException. Moved below the IOException
        // branch, they would be typed FileException with a file-related message.
        when (throwable) {
            is InitialWordsException -> {
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.initial_words_are_not_exist_try_again),
                        null,
                        ErrorTypesEnum.Failure,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is HttpException -> {
                // A blank or missing general text becomes null, so ErrorModel gets null rather
                // than whitespace. also keeps that value in scope as authError for the status
                // switch.
                getError(throwable).general?.takeUnless { it.isBlank() }.also { authError ->
                    when (throwable.code()){
                        401 -> {
                            _errorEvent.postValue(ErrorModel(visualise, (messageId ?: R.string.error_general_try_gain), authError, ErrorTypesEnum.ApiError, action, cancelable, isOnline, duration))
                        }
                        // A 403 posts only the logout flag; authError, messageId and action are
                        // dropped.
                        403 -> {
                            _logOutForceEvent.postValue(false)
                        }
                        406 -> {
                            _errorEvent.postValue(ErrorModel(visualise, (messageId ?: R.string.error_general_try_gain), authError, ErrorTypesEnum.ApiError, action, cancelable, isOnline, duration))
                        }
                        // Differs from the 401 and 406 branches only in its type, UnProcessable
                        // instead of ApiError.
                        422 -> {
                            _errorEvent.postValue(ErrorModel(visualise, (messageId ?: R.string.error_general_try_gain), authError, ErrorTypesEnum.UnProcessable, action, cancelable, isOnline, duration))
                        }
                        else -> {
                            // Any other status, for example 500, falls here with error_unknown and
                            // type ApiError.
                            _errorEvent.postValue(ErrorModel(visualise, (messageId ?: R.string.error_unknown), authError, ErrorTypesEnum.ApiError, action, cancelable, isOnline, duration))
                        }
                    }

                }
            }
            is ConnectException -> {
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.error_network),
                        null,
                        ErrorTypesEnum.Network,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is SocketTimeoutException -> {
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.error_network),
                        null,
                        ErrorTypesEnum.Network,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is NoInternetException -> {
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.error_network),
                        null,
                        ErrorTypesEnum.Network,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is NoAccessException -> {
                // Message precedence is the caller's messageId, then the exception's own
                // messageId, then no_access_anymore_to_download.
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: (throwable.messageId ?: R.string.no_access_anymore_to_download)),
                        null,
                        ErrorTypesEnum.Access,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is UnknownHostException -> {
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.error_network),
                        null,
                        ErrorTypesEnum.Network,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
            is IOException -> {

                // The message is lowercased with the default locale before matching. "No space
                // left on device" maps to no_space_error, while "Broken pipe" and a null message
                // both map to error_when_connect. A caller-supplied messageId overrides either.
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        messageId ?: (
                                throwable.message?.lowercase(Locale.getDefault())
                                    ?.let {
                                        if (it.contains("space")) {
                                            R.string.no_space_error
                                        } else {
                                            R.string.error_when_connect
                                        }
                                    }
                                    ?: R.string.error_when_connect),
                        null,
                        ErrorTypesEnum.FileException,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))

            }
            else -> {
                // A throwable matched by no branch above is typed Network but shown with
                // error_unknown.
                _errorEvent.postValue(
                    ErrorModel(
                        visualise,
                        (messageId ?: R.string.error_unknown),
                        null,
                        ErrorTypesEnum.Network,
                        action,
                        cancelable,
                        isOnline,
                        duration
                    ))
            }
        }
    }



    /**
     * Always returns a model instead of throwing an Exception. A throwable that is not an
     * HttpException fails the cast, and that failure lands in the catch, which returns
     * ServerErrorModel("server bad response").
     */
    fun getError(throwable: Throwable): ServerErrorModel {
        return try {
            // a missing error body is replaced by an empty server error model
            val retrofitErrorMessage: String =
                (throwable as HttpException).response()?.errorBody()?.string()
                    ?: Gson().toJson(ServerErrorModel())

            // Gson returns null for an empty body string; the !! turns that null into an exception
            // so the catch supplies the fallback. Malformed JSON ends in the same catch.
            Gson().fromJson(retrofitErrorMessage, ServerErrorModel::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
            ServerErrorModel("server bad response")
        }
    }

    /**
     * Logs the user out and redirects. The toast is created on every call but shown only when
     * syncing to the server, the path that waits on the network.
     */
    fun logout(context: Context, needSyncToServer: Boolean) {
        val toast = Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_LONG)

        if (needSyncToServer) {
            toast.show()
        }

        // Because catch sits after onEach, it also handles exceptions thrown by logoutRedirect,
        // not only those from logOut itself.
        authenticationRepository.logOut(context, needSyncToServer)
            .onEach {
                logoutRedirect(context)
            }
            .catch { throwable ->
                logoutAfterError(this@BaseViewModel, throwable, needSyncToServer, context)
            }
            .onCompletion {
                // onCompletion runs on success, failure and cancellation, so the toast is
                // cancelled in each case.
                toast.cancel()
            }
            .launchIn(viewModelScope)
    }

    companion object


    /**
     * Writes a session-start row on the IO dispatcher, at most once per gap of more than three
     * hours. When no user is logged in it writes nothing.
     */
    fun createSessionStart(){
        viewModelScope.launch(Dispatchers.IO) {

            // A logged-in user with no stored account, or an account whose did is null, is
            // recorded with did 0.
            val accId = if (accountManager.isLogin())  accountManager.getAccount()?.did ?: 0L else return@launch

            val now = Calendar.getInstance()
            val nowFormated:String = DateUtilImpl.simpleDateFormat.format(now.time)
            val sessionStartDao = appDatabase.sessionStartDao()
            val lastItem = sessionStartDao.getLastItem()
            // With an empty table, the first row is inserted without any time comparison.
            if (lastItem == null){
                sessionStartDao.insert(SessionStartEntity(datetime = nowFormated, did = accId))
                return@launch
            }


            try {
                val lastDate = Calendar.getInstance().apply { time = DateUtilImpl.simpleDateFormat.parse(lastItem.datetime)!! }
                // Example: if hoursBetween reports 4, a new row is inserted; at 3 or less the call
                // writes nothing.
                val diffInHours: Long = DateUtilImpl.hoursBetween(now, lastDate)
                // a new session starts after more than three hours since the last one
                if (diffInHours > 3) sessionStartDao.insert(SessionStartEntity(datetime = nowFormated, did = accId))
            } catch (e: Exception) {
                // A stored datetime that fails to parse is reported, and a new row is inserted
                // anyway. The next call then compares against a date this formatter wrote.
                appCrashlyticsManager.captureMessage(e, "createSessionStart function")
                sessionStartDao.insert(SessionStartEntity(datetime = nowFormated, did = accId))
            }
        }
    }


    /**
     * True only when an account exists and its username has a non-whitespace character; a null
     * username or "  " both give false.
     */
    fun hasUserName():Boolean{
        return accountManager.getAccount()?.username.isNullOrBlank().not()
    }

    /**
     * The colour defaults read theme attributes from view.context when the call is made, and the
     * network-checking path carries those resolved values into its second call.
     */
    fun showSnackBar(view:View,
                      cancelable: Boolean,
                      message:String,
                      retryMessageId: Int = R.string.retry,
                      accountData: AccountData? = null,
                      duration: Int = Snackbar.LENGTH_INDEFINITE,
                      backgroundColor: Int = Utils.getThemeColor(view.context, R.attr.black_transparent_2),
                      textColor: Int = Utils.getThemeColor(view.context, R.attr.white_flexible),
                      hideActions: Boolean = false,
                      needCheckNetwork:Boolean = false,
                      isOnline:Boolean = false,
                      iconId: Int = 0,
                      onRetry: () -> Unit = {},
                      onDismiss: () -> Unit = {},
    ){
        // The check runs on IO, then this method calls itself on the main thread for each result.
        // That second call has needCheckNetwork back at its default false and isOnline set to the
        // result, so it takes the else branch. An exception during the check yields the offline
        // snackbar.
        if (needCheckNetwork){
            val url = "https://api.learning-app.example/api/v1/"
            viewModelScope.launch(Dispatchers.IO) {
                flow<Boolean> { emitNetworkCheck(this, url) }
                    .catch { emit(false) }
                    .collect { online ->
                        withContext(Dispatchers.Main) {
                            showSnackBar(
                                view,
                                cancelable,
                                message,
                                retryMessageId,
                                accountData,
                                duration,
                                backgroundColor,
                                textColor,
                                hideActions,
                                isOnline = online,
                                iconId = iconId,
                                onRetry = onRetry,
                                onDismiss = onDismiss)
                        }
                    }
            }
        }else{
            // Online shows the big snackbar, the only one that receives accountData. Offline,
            // which is also the default when no check is requested, shows the small one.
            if (isOnline){
                Utils.createBigSnackBar(
                    view,
                    cancelable,
                    message,
                    retryMessageId,
                    duration,
                    backgroundColor,
                    textColor,
                    accountData,
                    hideActions,
                    iconId,
                    onRetry,
                    onDismiss)
            }else{
                Utils.createSmallSnackBar(
                    view,
                    cancelable,
                    message,
                    retryMessageId,
                    duration,
                    backgroundColor,
                    textColor,
                    hideActions,
                    iconId,
                    onRetry,
                    onDismiss
                )
            }
        }
    }

}
