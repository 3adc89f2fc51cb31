/*
 * Shows the screen where the user picks between logging in and signing up, sending each button to
 * its own screen through the navigation actions from PreviewFragmentDirections and safeNavigate.
 */
package com.talvelio.ui.auth.preview

import androidx.fragment.app.viewModels
import com.talvelio.databinding.FragmentPreviewBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.home.inbox.InboxViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class PreviewFragment : Hilt_PreviewFragment<FragmentPreviewBinding, InboxViewModel>(false) {

    override fun getLayout(): FragmentPreviewBinding = FragmentPreviewBinding.inflate(layoutInflater)
    override val viewModel: InboxViewModel by viewModels()

    /**
     * Only the two buttons are wired here; the view model is declared but nothing in init reads
     * it.
     */
    override fun init() {
        binding.login.setOnSingleClickListener {
            safeNavigate(PreviewFragmentDirections.actionEmailPhoneNumberFragmentToLoginFragment())
        }

        binding.signUp.setOnSingleClickListener {
            safeNavigate(PreviewFragmentDirections.actionEmailPhoneNumberFragmentToRegisterFragment())
        }
    }
}
