/*
 * Shows the one-time-code screen as a Compose view inside a fragment and sends the entered code to
 * a register request or a sign-in verify request, chosen by the registerMode navigation argument.
 * onViewCreated copies emailPhone from the arguments into the view model and fills the edit-button
 * and description texts in the shared otpStateModel that OtpCodeScreen reads. It then subscribes
 * to view-model events for dialogs, server errors, the resend countdown and success, which opens
 * SplashActivity and finishes this activity. Codes caught by the activity-scoped AuthViewModel's
 * SMS event are passed to this fragment's view model.
 */
package com.talvelio.ui.auth.otp

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.AuthViewModel
import com.talvelio.ui.splash.SplashActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseFragment::class)
class OTPFragment : Hilt_OTPFragment<ViewBinding, OTPViewModel>(false) {

    override val viewModel: OTPViewModel by viewModels()

    private val authViewModel by activityViewModels<AuthViewModel>()

    /**
     * Each of these argument reads is lazy, so the bundle is parsed only on first use, and
     * requireArguments throws if the fragment has no arguments.
     */
    private val registerMode: Boolean by lazy { OTPFragmentArgs.fromBundle(requireArguments()).registerMode }

    private val subscription: Boolean by lazy { OTPFragmentArgs.fromBundle(requireArguments()).subscription }

    private val remainingSeconds: Int by lazy { OTPFragmentArgs.fromBundle(requireArguments()).remainingSeconds }

    /**
     * Returns a binding whose root is a new empty View; the visible content is the ComposeView
     * built in onCreateView.
     */
    override fun getLayout(): ViewBinding {
        return object : ViewBinding {
            override fun getRoot(): View {
                return View(requireContext())
            }
        }
    }

    override fun init() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Called for its side effects only, since its returned view is discarded in favour of the
        // ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                OtpCodeScreen(
                    remainingSeconds,
                    viewModel.otpStateModel,
                    ::callVerifyOtpApi,
                    { backPressHandler() },
                    {
                        // This is the resend action: in register mode the SMS Retriever is started
                        // before the request so the new SMS can be caught, otherwise a plain auth
                        // request is sent.
                        if (registerMode) {
                            SmsRetriever.getClient(requireContext()).startSmsRetriever()
                            viewModel.registerByMobile()
                        } else {
                            viewModel.authRequest()
                        }
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // emailPhone must be set here, before the text choice below and before any request the
        // screen can start.
        viewModel.emailPhone = OTPFragmentArgs.fromBundle(requireArguments()).emailPhone

        if (Utils.isEmail(viewModel.emailPhone)) {
            viewModel.otpStateModel.editButtonText.value = getString(R.string.otp_edit_email)
            viewModel.otpStateModel.descriptionText.value = getString(R.string.otp_request_email)
        } else {
            viewModel.otpStateModel.editButtonText.value = getString(R.string.otp_edit_phone)
            // Phone values starting with "9" are shown with a leading zero, e.g. "9123456789"
            // becomes "09123456789".
            viewModel.otpStateModel.descriptionText.value = if (viewModel.emailPhone.startsWith("9"))
                getString(R.string.otp_request_phone, "0${viewModel.emailPhone}")
            else
                getString(R.string.otp_request_phone, viewModel.emailPhone)
        }
        // Collected in the view lifecycle scope so collection stops when the view is destroyed.
        authViewModel.smsReceiverEvent.onEach { viewModel.receivedCode(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.showMessageEvent.observe(viewLifecycleOwner) { showMessage(it) }
        viewModel.openSplashActivityEvent.observe(viewLifecycleOwner) {
            activity?.let {
                val intent = Intent(requireActivity(), SplashActivity::class.java)
                // The cast selects the Parcelable overload of putExtra and throws if the enum does
                // not implement Parcelable.
                intent.putExtra("from", (if (registerMode) EnterFromEnum.SIGN_UP else EnterFromEnum.SIGN_IN) as Parcelable)
                startActivityAndFinish(intent)
            }
        }
        viewModel.otpResendEvent.observe(viewLifecycleOwner) {
            viewModel.otpStateModel.resendSeconds.value = it
            // Flipping the flag always changes its value, so the counter restarts even when the
            // new seconds equal the old ones.
            viewModel.otpStateModel.restartCounter.value = !viewModel.otpStateModel.restartCounter.value
        }
        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) { onErrorApi(it) }
    }

    /**
     * handle back press event and navigate back.
     */
    private fun backPressHandler() {
        findNavController().navigateUp()
    }

    /**
     * when api has error
     *
     * @param serverErrorModel error message from server
     */
    private fun onErrorApi(serverErrorModel: ServerErrorModel) {
        viewModel.otpStateModel.isOtpCodeWrong.value = true
        // Uses the server's otp message when it is non-empty, else a generic error string.
        viewModel.otpStateModel.otpCodeWrongMessage.value = serverErrorModel.otp?.takeIf { it.isNotEmpty() } ?: getString(R.string.error_general_try_gain)
    }

    /**
     * show message in alertDialog
     *
     * @param message error message
     */
    private fun showMessage(message: String) {
        // Skips the dialog when the fragment has no context; both OK and cancel call
        // handleMessagesAndContinue, so the flow continues either way.
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(R.string.message)
                .setMessage(message)
                .setPositiveButton(R.string.ok) { _, _ -> viewModel.handleMessagesAndContinue() }
                .setOnCancelListener { viewModel.handleMessagesAndContinue() }
                .show()
        }
    }

    /**
     * this method is called when the otp code is entered. it hides the keyboard and calls the
     * api to verify the otp code
     *
     * @param code otp code for verify
     */
    private fun callVerifyOtpApi(code: String) {
        view?.let { Utils.hideSoftKeyboard(it) }
        // Registration also passes the subscription argument and a context.
        if (registerMode) viewModel.oTPRegisterRequest(code, subscription, requireContext())
        else viewModel.oTPVerifyRequest(code)
    }
}
