/*
 * Runs the password step of sign-in, where the user enters a password for the email passed in the
 * navigation arguments or asks for a one-time code. init stores that email on the view model and
 * wires the input and buttons. The password watcher enables the confirm button only while the
 * field has text and copies the trimmed text to the view model. The confirm and code buttons show
 * the loading overlay and hand off to the view model. The view model answers through events
 * observed in onViewCreated, which hide the overlay and then show an error, a dialog or a
 * snackbar, or move to another screen.
 */
package com.talvelio.ui.auth.password

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.databinding.FragmentPasswordBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.splash.SplashActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class PasswordFragment : Hilt_PasswordFragment<FragmentPasswordBinding, PasswordViewModel>(false) {
    override val viewModel: PasswordViewModel by viewModels()

    override fun getLayout(): FragmentPasswordBinding =
        FragmentPasswordBinding.inflate(layoutInflater)

    override fun init() {
        // The email must be on the view model before login or loginByOTP runs, and it is read
        // again when navigating to the code screen.
        viewModel.email = PasswordFragmentArgs.fromBundle(requireArguments()).email
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit hides the last error. Emptying the field disables confirm but leaves the
            // last non-empty password in the view model. A value of only spaces enables confirm
            // while storing an empty string, because the emptiness check runs before trimming.
            override fun afterTextChanged(s: Editable) {
                binding.errorText.visibility = View.GONE
                if (s.isNotEmpty()) {
                    binding.confirm.isEnabled = true
                    viewModel.password = s.toString().trim()
                } else binding.confirm.isEnabled = false
            }
        })
        binding.confirm.setOnSingleClickListener {
            // The overlay stays up until an error, message or server-error event hides it again.
            showFullLoadingView(true)
            viewModel.login(requireContext())
        }
        binding.sendOTPCode.setOnSingleClickListener {
            showFullLoadingView(true)
            Utils.hideSoftKeyboard(binding.password)
            viewModel.loginByOTP(requireContext())
        }
        binding.rootScreen.setOnSingleClickListener {
            Utils.hideSoftKeyboard(binding.rootScreen)
        }
        // Toggles between a masked password field and plain visible text
        binding.passShower.setOnSingleClickListener {
            // This is an exact match on the combined flags, so any other input type goes to the
            // else branch and is masked. The show icon appears while the text is visible.
            if (binding.password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                binding.password.inputType = InputType.TYPE_CLASS_TEXT
                binding.passShower.setImageResource(R.drawable.ic_show_pass)
            } else {
                binding.password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.passShower.setImageResource(R.drawable.ic_hide_pass)
            }
        }
        binding.close.setOnSingleClickListener { requireActivity().onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both error events write to the same single error line and end the loading state.
        viewModel.emailErrorEvent.observe(viewLifecycleOwner) {
            binding.errorText.text = it
            binding.errorText.visibility = View.VISIBLE
            showFullLoadingView(false)
        }
        viewModel.passwordErrorEvent.observe(viewLifecycleOwner) {
            binding.errorText.text = it
            binding.errorText.visibility = View.VISIBLE
            showFullLoadingView(false)
        }
        viewModel.showMessageEvent.observe(viewLifecycleOwner) { showMessage(it) }
        viewModel.openSplashActivityEvent.observe(viewLifecycleOwner) { startActivityAndFinish(Intent(requireActivity(), SplashActivity::class.java)) }
        // The event value is passed as remainingSeconds, alongside the email already stored on the
        // view model.
        viewModel.openOTPFragmentEvent.observe(viewLifecycleOwner) {
            safeNavigate(PasswordFragmentDirections.actionPasswordFragmentToCodeFragment(viewModel.email, it))
        }
        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) { onErrorApi(it) }
    }

    /**
     * The when branch takes the first non-blank field in the order phone, email, general, userId,
     * uid, and falls back to the generic error string if all of them are blank. For example, if
     * both email and general are set, the email text is shown.
     */
    private fun onErrorApi(serverErrorModel: ServerErrorModel) {
        var message = resources.getString(R.string.error)
        when {
            !serverErrorModel.phone.isNullOrBlank() -> message = serverErrorModel.phone.toString()
            !serverErrorModel.email.isNullOrBlank() -> message = serverErrorModel.email.toString()
            !serverErrorModel.general.isNullOrBlank() -> message = serverErrorModel.general.toString()
            !serverErrorModel.userId.isNullOrBlank() -> message = serverErrorModel.userId.toString()
            !serverErrorModel.uid.isNullOrBlank() -> message = serverErrorModel.uid.toString()
        }
        viewModel.showSnackBar(binding.root, true, message, duration = -1,
            backgroundColor = Utils.getThemeColor(requireContext(), R.attr.error),
            textColor = Utils.getThemeColor(requireContext(), R.attr.white_fix))
        showFullLoadingView(false)
    }

    /**
     * Tapping OK opens MainActivity and finishes this activity. Cancelling the dialog calls
     * handleMessagesAndContinue instead.
     */
    private fun showMessage(message: String) {
        showFullLoadingView(false)
        AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.message))
            .setMessage(message)
            .setPositiveButton(requireContext().getString(R.string.ok)) { _, _ -> startActivityAndFinish(Intent(requireActivity(), MainActivity::class.java)) }
            .setOnCancelListener { viewModel.handleMessagesAndContinue() }
            .show().getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(Utils.getThemeColor(requireContext(), R.attr.system_color_blue))
    }

    /**
     * The keyboard is hidden both when the overlay is shown and when it is hidden.
     */
    private fun showFullLoadingView(visibility: Boolean) {
        if (visibility) binding.progressLayoutPassword.loading.visibility = View.VISIBLE
        else binding.progressLayoutPassword.loading.visibility = View.GONE
        Utils.hideSoftKeyboard(binding.password)
    }
}
