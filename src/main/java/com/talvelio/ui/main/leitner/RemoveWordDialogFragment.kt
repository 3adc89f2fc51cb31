/*
 * Shows a three-choice dialog for a word. Cancel only closes it. The other two buttons publish a
 * fragment result under "REQUEST_KEY_REMOVE_WORD_DIALOG" and then dismiss: "KEY_DELETE_WORD" is
 * true for the known-word button and false for the new-word button.
 */
package com.talvelio.ui.main.leitner

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.talvelio.databinding.FragmentRemoveWordDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener

class RemoveWordDialogFragment :
    BaseDialogFragment<FragmentRemoveWordDialogBinding, BaseViewModel>(false) {
    /**
     * The plain base view model is enough here because the dialog keeps no state of its own.
     */
    override val viewModel: BaseViewModel by viewModels()

    override val layout: FragmentRemoveWordDialogBinding
        get() = FragmentRemoveWordDialogBinding.inflate(layoutInflater)

    override fun init() {
        binding.cancel.setOnSingleClickListener {
            dismiss()
        }
        binding.knownWord.setOnSingleClickListener {
            // The result is set before dismiss(), so it is already queued for any listener on this
            // key when the dialog closes.
            setFragmentResult(
                "REQUEST_KEY_REMOVE_WORD_DIALOG",
                bundleOf("KEY_DELETE_WORD" to true)
            )
            dismiss()
        }
        binding.newWord.setOnSingleClickListener {
            setFragmentResult(
                "REQUEST_KEY_REMOVE_WORD_DIALOG",
                bundleOf("KEY_DELETE_WORD" to false)
            )
            dismiss()
        }
    }
}
