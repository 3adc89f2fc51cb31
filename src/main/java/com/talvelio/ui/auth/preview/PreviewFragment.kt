package com.talvelio.ui.auth.preview

import com.talvelio.databinding.FragmentPreviewBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.home.inbox.InboxViewModel

class PreviewFragment : BaseFragment<FragmentPreviewBinding, InboxViewModel>(InboxViewModel::class) {

    override fun getLayout(): FragmentPreviewBinding = FragmentPreviewBinding.inflate(layoutInflater)

    /**
     * Both buttons only navigate; the action ids carry the emailPhoneNumberFragment name, so they
     * must exist on this screen's node in the navigation graph.
     */
    override fun init() {
        binding.login.setOnSingleClickListener {
            PreviewFragmentDirections.actionEmailPhoneNumberFragmentToLoginFragment().safeNavigate()
        }

        binding.signUp.setOnSingleClickListener {
            PreviewFragmentDirections.actionEmailPhoneNumberFragmentToRegisterFragment().safeNavigate()
        }
    }
}
