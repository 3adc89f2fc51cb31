/*
 * Shows a dialog whose text is the required description navigation argument. Its profile button
 * navigates to the profile screen and then closes the dialog.
 */
package com.talvelio.ui.main.home.drawerItems.rating

import androidx.fragment.app.viewModels
import com.talvelio.databinding.FragmentNoUsernameDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class NoUsernameDialogFragment: Hilt_NoUsernameDialogFragment<FragmentNoUsernameDialogBinding, BaseViewModel>(false) {
    /**
     * This is a getter, so every read inflates a new binding from layoutInflater.
     */
    override val layout: FragmentNoUsernameDialogBinding get() = FragmentNoUsernameDialogBinding.inflate(layoutInflater)
    override val viewModel: BaseViewModel by viewModels()
    override fun init() {
        // fromBundle throws IllegalArgumentException when description is missing or null, so this
        // dialog has to be opened with that argument.
        val args = NoUsernameDialogFragmentArgs.fromBundle(requireArguments())
        binding.description.text =args.description
        // Single-click handling keeps a quick double tap from starting a second navigation while
        // the dialog is still open.
        binding.profile.setOnSingleClickListener {
            safeNavigate(NoUsernameDialogFragmentDirections.actionNoUsernameToProfileFragment())
            dismiss()
        }
    }
}
