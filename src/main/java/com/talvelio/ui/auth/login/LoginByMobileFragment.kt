/*
 * Drives the phone-number login screen: it checks what the user types, asks the view model for a
 * one-time code, and also offers Google sign-in and a switch to email login. Each edit runs a text
 * watcher that cleans up the number, turns the send button on or off, and saves a valid number in
 * viewModel.emailPhone, which the send button and the code screen then use. The view model answers
 * through LiveData events that this fragment observes; they navigate, show errors or toggle
 * loading. Google sign-in goes from viewModel.googleSignIn to googleLoginEvent, then to
 * startActivityForResult, then to onActivityResult, and ends in viewModel.googleAuth. The
 * gradientDrawable field is set in onViewCreated and is later recolored by
 * setMobilePhoneViewsState and onStop.
 */
package com.talvelio.ui.auth.login

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.talvelio.R
import com.talvelio.data.enums.AuthEnum
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.databinding.FragmentLoginByMobileBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.LoginRegisterViewModel
import com.talvelio.ui.splash.SplashActivity
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry

@AndroidEntryPoint(BaseFragment::class)
class LoginByMobileFragment :
    Hilt_LoginByMobileFragment<FragmentLoginByMobileBinding, LoginRegisterViewModel>(false) {

    override val viewModel: LoginRegisterViewModel by viewModels()

    /**
     * Background of the mobile field, used to recolor its stroke; it is null until onViewCreated
     * sets it, and until then the safe-call setStroke calls do nothing.
     */
    private var gradientDrawable: GradientDrawable? = null

    override fun getLayout() = FragmentLoginByMobileBinding.inflate(layoutInflater)

    override fun init() {

        // Latin, Persian and Arabic-Indic digits plus '+'
        binding.mobile.keyListener = DigitsKeyListener.getInstance("0123456789\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669+")

        binding.mobile.setRawInputType(InputType.TYPE_CLASS_PHONE)

        // Keeps the other input filters, drops any existing length limit and caps input at 14
        // characters, which is just enough for "0098" plus a 10-digit number.
        binding.mobile.filters = binding.mobile.filters
            .filter { it !is InputFilter.LengthFilter }
            .toTypedArray()
            .plus(InputFilter.LengthFilter(14))

        binding.googleLogin.setOnSingleClickListener {
            startGoogleSignIn()
        }

        binding.rootScreen.setOnSingleClickListener {
            Utils.closeKeyboard(binding.rootScreen, requireContext())
        }

        binding.close.setOnSingleClickListener {
            requireActivity().onBackPressed()
        }

        // Hides any earlier error and shows loading before the request; the error, server-error
        // and loading observers are what hide it again.
        binding.sendCode.setOnSingleClickListener {
            binding.errorText.visibility = View.GONE
            showFullLoadingView(true)
            viewModel.authRequest(requireContext(), AuthEnum.SIGN_IN_OTP)
        }

        binding.loginByEmail.setOnSingleClickListener {
            safeNavigate(LoginByMobileFragmentDirections.actionLoginFragmentToLoginByEmailFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast needs the field's background to be a GradientDrawable, so the layout must
        // supply one.
        gradientDrawable = binding.mobile.background as GradientDrawable

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        viewModel.googleLoginEvent.observe(viewLifecycleOwner) { intent ->
            startActivityForResult(intent, GOOGLE_LOGIN_REQUEST)
        }

        // Starts listening for the verification SMS before moving to the code screen, which gets
        // the saved number and the auth type carried by the event.
        viewModel.openOTPFragmentEvent.observe(viewLifecycleOwner) { type ->
            SmsRetriever.getClient(requireContext()).startSmsRetriever()
            safeNavigate(
                LoginByMobileFragmentDirections.actionLoginFragmentToCodeFragment(
                    viewModel.emailPhone,
                    type
                )
            )
        }

        viewModel.emailPhoneErrorEvent.observe(viewLifecycleOwner) { error ->
            binding.errorText.text = error
            binding.errorText.visibility = View.VISIBLE
            showFullLoadingView(false)
        }

        viewModel.openSplashActivityEvent.observe(viewLifecycleOwner) {
            startActivityAndFinish(Intent(requireActivity(), SplashActivity::class.java).apply {
                // The cast picks the Parcelable overload of putExtra for the enum value.
                putExtra("from", EnterFromEnum.SIGN_IN as Parcelable)
            })
        }

        viewModel.loadingEvent.observe(viewLifecycleOwner) { showLoading ->
            showFullLoadingView(showLoading)
        }

        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) { error ->
            onErrorApi(error)
        }

        binding.mobile.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun afterTextChanged(s: Editable) {

                // Each edit first puts the field back to its neutral look, so a server error
                // disappears as soon as the user changes the number.
                setMobilePhoneViewsState(true, "")

                val phone = normalizePhone(s.toString())

                when {
                    // The length is checked after normalizing, so "+989121234567" counts as
                    // "09121234567" with 11 characters and goes on to the isPhoneNumber check.
                    phone.length >= 9 -> {

                        binding.sendCode.isEnabled = Utils.isPhoneNumber(phone)

                        if (binding.sendCode.isEnabled) {
                            Utils.hideSoftKeyboard(binding.mobile)
                            // emailPhone changes only when the number is valid, so an invalid
                            // entry keeps the last valid value, but the send button stays off.
                            viewModel.emailPhone = phone.trim()
                        }
                    }

                    else -> {
                        binding.errorText.visibility = View.GONE
                        binding.sendCode.isEnabled = false
                    }
                }
            }
        })
    }

    private fun normalizePhone(input: String): String {

        // Digits go through StringFormatPersian.toEnglish before the prefix checks, so the "+98"
        // and "0098" tests run on the converted text.
        var phone = StringFormatPersian.toEnglish(input.trim())

        phone = when {
            phone.startsWith("+98") -> "0" + phone.removePrefix("+98")
            phone.startsWith("0098") -> "0" + phone.removePrefix("0098")
            // Only a 12-character string is treated as starting with the country code, so
            // "989121234567" becomes "09121234567"; a shorter input that begins with 98 is left
            // unchanged.
            phone.length == 12 && phone.startsWith("98") -> "0" + phone.removePrefix("98")
            else -> phone
        }

        return phone
    }

    private fun onErrorApi(serverErrorModel: ServerErrorModel) {

        showFullLoadingView(false)

        // Uses the first non-blank server message in this order: phone, email, general, userId,
        // uid. If all are blank it falls back to the generic error string, and toString turns the
        // chosen value into a String.
        val error = when {

            !serverErrorModel.phone.isNullOrBlank() -> {
                serverErrorModel.phone
            }

            !serverErrorModel.email.isNullOrBlank() -> {
                serverErrorModel.email
            }

            !serverErrorModel.general.isNullOrBlank() -> {
                serverErrorModel.general
            }

            !serverErrorModel.userId.isNullOrBlank() -> {
                serverErrorModel.userId
            }

            !serverErrorModel.uid.isNullOrBlank() -> {
                serverErrorModel.uid
            }

            else -> {
                resources.getString(R.string.error)
            }
        }.toString()

        // Shows the message in the field's error state, which also turns the send button off.
        setMobilePhoneViewsState(false, error)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only answers the request code used when the googleLoginEvent intent was started.
        if (requestCode == GOOGLE_LOGIN_REQUEST) {

            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {

                val account = task.getResult(ApiException::class.java)

                val mail = account?.email
                val token = account?.idToken

                // Google auth goes ahead only when both the email and the ID token are present; if
                // either is missing the user sees the same error as a failed sign-in.
                if (mail.isNullOrBlank() || token.isNullOrBlank()) {
                    showGoogleError()
                } else {
                    viewModel.googleAuth(mail, true, token)
                }

            } catch (e: ApiException) {

                // A cancelled sign-in only removes the loading view; any other status code is sent
                // to Sentry and offers the retry snackbar.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    showFullLoadingView(false)
                } else {
                    Sentry.captureException(e)
                    showGoogleError()
                }
            }
        }
    }

    private fun startGoogleSignIn() {
        showFullLoadingView(true)
        viewModel.googleSignIn(requireContext())
    }

    private fun showGoogleError() {

        showFullLoadingView(false)

        // The snackbar is attached to the activity's content view when there is one, and to the
        // fragment root otherwise; its retry action runs startGoogleSignIn again.
        viewModel.showSnackBar(
            activity?.findViewById<View>(android.R.id.content) ?: binding.root,
            true,
            getString(R.string.google_error),
            hideActions = false,
            onRetry = ::startGoogleSignIn
        )
    }

    private fun showFullLoadingView(visibility: Boolean) {

        // Any exception thrown while changing the loading view goes to the crash manager instead
        // of propagating.
        try {
            if (visibility) {
                binding.progressLayout.loading.visibility = View.VISIBLE
            } else {
                binding.progressLayout.loading.visibility = View.GONE
            }
        } catch (e: Exception) {
            viewModel.appCrashlyticsManager.captureMessage(e, "showFullLoadingView")
        }
    }

    /**
     * true brings back the theme border colors and hides the error text; false shows errorMessage
     * in the error color, paints the line and stroke red and turns the send button off. Only the
     * false case changes the error text.
     */
    private fun setMobilePhoneViewsState(isCorrect: Boolean, errorMessage: String) {

        val colorLine: Int
        val colorBorder: Int
        val visibility: Int

        if (isCorrect) {
            colorLine = Utils.getThemeColor(requireContext(), R.attr.border)
            colorBorder = Utils.getThemeColor(requireContext(), R.attr.border)
            visibility = View.GONE
        } else {
            binding.errorText.text = errorMessage
            binding.sendCode.isEnabled = false
            colorLine = Utils.getThemeColor(requireContext(), R.attr.error)
            colorBorder = Utils.getThemeColor(requireContext(), R.attr.error)
            binding.errorText.setTextColor(Utils.getThemeColor(requireContext(), R.attr.error))
            visibility = View.VISIBLE
        }

        binding.line1.setBackgroundColor(colorLine)

        // The stroke is 1dp wide and uses the same color as the line under the field.
        gradientDrawable?.setStroke(resources.getDimension(R.dimen._1dp).toInt(), colorBorder)

        binding.errorText.visibility = visibility
    }

    override fun onStop() {
        super.onStop()
        // Sets the stroke back to the border color when the fragment stops; the underline and
        // error text keep whatever state they had.
        gradientDrawable?.setStroke(
            resources.getDimension(R.dimen._1dp).toInt(),
            Utils.getThemeColor(requireContext(), R.attr.border)
        )
    }

    companion object {

        /**
         * Request code for the Google sign-in activity; onActivityResult checks it before reading
         * the result.
         */
        private const val GOOGLE_LOGIN_REQUEST = 5
    }
}
