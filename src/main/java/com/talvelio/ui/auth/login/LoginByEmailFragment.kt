/*
 * Email sign-in screen: it checks the typed address on each edit and enables Next only for a valid
 * one. Next asks the view model for an OTP sign-in. The view model's events then either open the
 * code screen or show an error. The email field's background drawable is cached once the view
 * exists. Its stroke is recolored for the valid and error states and reset in onStop.
 */
package com.talvelio.ui.auth.login

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.data.enums.AuthEnum
import com.talvelio.data.models.ServerErrorModel
import com.talvelio.databinding.FragmentLoginByEmailBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.LoginRegisterViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class LoginByEmailFragment :
    Hilt_LoginByEmailFragment<FragmentLoginByEmailBinding, LoginRegisterViewModel>(false),
    View.OnClickListener {

    override fun getLayout(): FragmentLoginByEmailBinding =
        FragmentLoginByEmailBinding.inflate(layoutInflater)
    override val viewModel: LoginRegisterViewModel by viewModels()
    /**
     * The email field's own background, so setStroke changes the field directly; it stays null
     * until onViewCreated, and every use is null-safe.
     */
    private var gradientDrawable: GradientDrawable? = null


    override fun init() {
        // Both sign-up links start hidden, but their click handlers are still attached below and
        // lead to registration.
        binding.signUp.isVisible = false
        binding.textView7.isVisible = false


        binding.email.addTextChangedListener(object : TextWatcher {
            // Any edit clears a shown error. A valid address resets the border and stores the
            // trimmed text that is later passed to the code screen; an invalid one only disables
            // Next.
            override fun afterTextChanged(s: Editable?) {
                binding.errorText.isVisible = false
                if (s != null && Utils.isEmail(s)) {
                    setEmailViewsState(true, "")
                    binding.next.isEnabled = true
                    viewModel.emailPhone = s.toString().trim()
                } else
                    binding.next.isEnabled = false

            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        binding.rootScreen.setOnSingleClickListener {
            Utils.hideSoftKeyboard(binding.rootScreen)
        }
        binding.close.setOnSingleClickListener {
            requireActivity().onBackPressed()
        }
        binding.next.setOnSingleClickListener {
            Utils.closeKeyboard(binding.email, requireContext())
            // The overlay is cleared in onErrorApi when the request fails.
            showFullLoadingView(true)
            binding.errorText.isVisible = false
            viewModel.authRequest(requireContext(), AuthEnum.SIGN_IN_OTP)
        }

        binding.signUp.setOnSingleClickListener(this)
        binding.textView7.setOnSingleClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout gives the email field any background other than a
        // GradientDrawable.
        gradientDrawable = binding.email.background as GradientDrawable
        // The event value goes to the code screen together with the stored email and three fixed
        // flags.
        viewModel.openOTPFragmentEvent.observe(viewLifecycleOwner) {
            safeNavigate(
                LoginByEmailFragmentDirections.actionLoginByEmailFragmentToCodeFragment(
                    viewModel.emailPhone,
                    it,
                    false,
                    false,
                    true
                )
            )
        }

        viewModel.serverErrorModelEvent.observe(viewLifecycleOwner) {
            onErrorApi(it)
        }
    }


    private fun onErrorApi(serverErrorModel: ServerErrorModel) {
        showFullLoadingView(false)
        // The first non-blank field wins, in the order phone, email, general, userId, uid. For
        // example, a blank email and general "X" show "X"; if all are null or blank, the generic
        // error string is shown.
        val data: String = when {
            serverErrorModel.phone?.isNotBlank() == true -> {
                serverErrorModel.phone.toString()
            }

            serverErrorModel.email?.isNotBlank() == true -> {
                serverErrorModel.email.toString()
            }

            serverErrorModel.general?.isNotBlank() == true -> {
                serverErrorModel.general.toString()
            }

            serverErrorModel.userId?.isNotBlank() == true -> {
                serverErrorModel.userId.toString()
            }

            serverErrorModel.uid?.isNotBlank() == true -> {
                serverErrorModel.uid.toString()
            }

            else -> {
                resources.getString(R.string.error)
            }
        }
        // The error state also disables Next, which stays off until an edit produces a valid email
        // again.
        setEmailViewsState(false, data)
    }

    private fun showFullLoadingView(visibility: Boolean) {
        try {
            if (visibility)
                binding.progressLayout.loading.isVisible = true
            else
                binding.progressLayout.loading.isVisible = false
        } catch (e: Exception) {
            // Failures while toggling the overlay are reported through the crash manager instead
            // of propagating.
            viewModel.appCrashlyticsManager.captureMessage(e, "showFullLoadingView")
        }
    }

    private fun setEmailViewsState(isCorrect: Boolean, message: String) {
        val color: Int
        val visibility: Boolean

        if (isCorrect) {
            color = Utils.getThemeColor(requireContext(), R.attr.border)
            visibility = false
        } else {
            binding.errorText.text = message
            binding.next.isEnabled = false
            color = Utils.getThemeColor(requireContext(), R.attr.error)
            binding.errorText.setTextColor(Utils.getThemeColor(requireContext(), R.attr.error))
            visibility = true
        }

        // Both states share this 1dp stroke and differ only in its theme color.
        gradientDrawable?.setStroke(resources.getDimension(R.dimen._1dp).toInt(), color)
        binding.errorText.isVisible = visibility

    }

    override fun onStop() {
        super.onStop()
        // Restore the default border color of the email field
        gradientDrawable?.setStroke(
            resources.getDimension(R.dimen._1dp).toInt(),
            Utils.getThemeColor(requireContext(), R.attr.border)
        )

    }

    /**
     * Only the two sign-up ids act here; a null view or any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textView7, R.id.signUp -> {
                safeNavigate(LoginByEmailFragmentDirections.actionLoginByEmailFragmentToRegisterFragment())
            }
        }
    }
}
