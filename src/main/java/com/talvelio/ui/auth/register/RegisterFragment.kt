/*
 * Runs the registration screen, which offers two ways to sign up. A mobile number that passes a
 * length and format check is sent to the shared view model to request a code. A Google sign-in
 * result is forwarded to the view model as its email plus ID token. Outcomes come back as LiveData
 * events observed in onViewCreated: a code expiry opens the code screen, success restarts at the
 * splash activity, and errors show inline text or a snackbar. One full-screen loading overlay is
 * turned on when a request starts and turned off on each error path.
 */
package com.talvelio.ui.auth.register

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.databinding.FragmentRegisterBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.LoginRegisterViewModel
import com.talvelio.ui.splash.SplashActivity
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.Sentry

@AndroidEntryPoint(BaseFragment::class)
class RegisterFragment :
    Hilt_RegisterFragment<FragmentRegisterBinding, LoginRegisterViewModel>(false),
    View.OnClickListener {

    companion object {
        /**
         * Request code that onActivityResult matches to pick out the Google sign-in result from
         * other activity results.
         */
        private const val GOOGLE_LOGIN_REQUEST = 5
    }

    override val viewModel: LoginRegisterViewModel by viewModels()
    override fun getLayout() = FragmentRegisterBinding.inflate(layoutInflater)
    /**
     * Assigned in init before the Google button gets its listener; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    override fun init() {
        binding.terms.text = HtmlCompat.fromHtml(
            resources.getString(R.string.auth_privacy_and_terms),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Without a movement method the links in the HTML text are drawn but do not respond to
        // taps.
        binding.terms.movementMethod = LinkMovementMethod.getInstance()

        // requestIdToken is what makes account.idToken available later, and requestEmail supplies
        // account.email; onActivityResult rejects the result if either is blank.
        val googleSignInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.googleOathClientId))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(requireContext(), googleSignInOption)

        binding.rootScreen.setOnSingleClickListener {
            Utils.closeKeyboard(binding.rootScreen, requireContext())
        }

        binding.sendCode.setOnSingleClickListener {
            // Hides any earlier inline error so stale text is not shown while the new request
            // loads.
            binding.errorText.visibility = View.GONE
            showFullLoadingView(true)
            // The trimmed number is sent; the outcome arrives through openOTPFragmentEvent,
            // emailPhoneErrorEvent or serverErrorModelEvent.
            viewModel.registerByMobile(
                requireContext(),
                binding.mobile.text.trim().toString()
            )
            Utils.hideSoftKeyboard(binding.rootScreen)
        }
        binding.googleLogin.setOnSingleClickListener {
            showFullLoadingView(true)
            val signInIntent = googleSignInClient.signInIntent
            @Suppress("DEPRECATION")
            startActivityForResult(signInIntent, GOOGLE_LOGIN_REQUEST)
            Utils.hideSoftKeyboard(binding.rootScreen)
        }
        binding.signIn.setOnSingleClickListener(this)
        binding.loginHelp.setOnSingleClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // The expiry value from the view model is passed to the code screen together with the
        // number currently in the field.
        viewModel.openOTPFragmentEvent.observe(viewLifecycleOwner, { expireAt ->
            safeNavigate(
                RegisterFragmentDirections.actionRegisterFragmentToCodeFragment(
                    binding.mobile.text.toString(), expireAt, registerMode = true, emailMode = false
                )
            )
        })
        viewModel.emailPhoneErrorEvent.observe(viewLifecycleOwner, { errorText ->
            binding.errorText.text = errorText
            binding.errorText.visibility = View.VISIBLE
            showFullLoadingView(false)
        })

        viewModel.openSplashActivityEvent.observe(viewLifecycleOwner, {
            val intent = Intent(requireActivity(), SplashActivity::class.java)
            // The cast selects the Parcelable overload of putExtra, so the enum is stored as a
            // Parcelable rather than as a Serializable.
            intent.putExtra("from", EnterFromEnum.SIGN_UP as Parcelable)
            startActivityAndFinish(intent)
        })

        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner, { serverErrorModel ->
            onErrorApi(serverErrorModel)
        })
        viewModel.loadingEvent.observe(viewLifecycleOwner, { isLoading ->
            showFullLoadingView(isLoading)
        })
        binding.mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Fewer than 9 characters disables the button and hides the error; for example, 8
                // digits returns here. At 9 or more, the button is enabled and the keyboard hidden
                // only if Utils.isPhoneNumber accepts the text.
                if (s.length < 9) {
                    binding.errorText.visibility = View.GONE
                    binding.sendCode.isEnabled = false
                    return
                } else if (Utils.isPhoneNumber(s)) {
                    binding.sendCode.isEnabled = true
                    Utils.hideSoftKeyboard(binding.mobile)
                } else {
                    binding.sendCode.isEnabled = false
                }
            }
        })
    }

    private fun onErrorApi(serverErrorModel: ServerErrorModel) {
        var errorMessage = resources.getString(R.string.error)

        // The first non-blank field wins, checked in the order phone, email, general, userId, uid.
        // For example, a blank phone and an email of "taken" give "taken". If all are blank, the
        // generic error string remains.
        if (serverErrorModel.phone.isNullOrBlank().not()) {
            errorMessage = serverErrorModel.phone.toString()

        } else if (serverErrorModel.email.isNullOrBlank().not()) {
            errorMessage = serverErrorModel.email.toString()

        } else if (serverErrorModel.general.isNullOrBlank().not()) {
            errorMessage = serverErrorModel.general.toString()

        } else if (serverErrorModel.userId.isNullOrBlank().not()) {
            errorMessage = serverErrorModel.userId.toString()

        } else if (serverErrorModel.uid.isNullOrBlank().not()) {
            errorMessage = serverErrorModel.uid.toString()

        }

        viewModel.showSnackBar(binding.root, true, errorMessage, 0, null, -1, 0, 0, true)

        showFullLoadingView(false)
        // Every API error, including those from the mobile path, also calls googleSignOut on the
        // view model.
        viewModel.googleSignOut(requireContext())
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_LOGIN_REQUEST) {

            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; the catch
                // below reports it to Sentry, shows a toast and hides the overlay.
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                val email = account?.email
                val idToken = account?.idToken

                // A missing email or token ends the attempt with a toast and no request to the
                // view model.
                if (email.isNullOrBlank() || idToken.isNullOrBlank()) {
                    context?.toast(getString(R.string.google_error))
                    showFullLoadingView(false)
                    return

                } else {
                    // login = false marks this as a registration; its outcome arrives through the
                    // same observed events.
                    viewModel.googleAuth(email, login = false, idToken)
                }

            } catch (e: ApiException) {
                Sentry.captureException(e)
                context?.toast(getString(R.string.google_error))
                showFullLoadingView(false)
            }
        }
    }

    private fun showFullLoadingView(isVisible: Boolean) {
        if (isVisible) {
            binding.progressLayoutRegister.loading.visibility = View.VISIBLE
        } else {
            binding.progressLayoutRegister.loading.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // Both the sign-in and help views lead to the login screen; clicks from other views do
        // nothing.
        when (view?.id) {
            R.id.loginHelp, R.id.signIn ->
                safeNavigate(RegisterFragmentDirections.actionRegisterFragmentToLoginFragment())
        }
    }
}
