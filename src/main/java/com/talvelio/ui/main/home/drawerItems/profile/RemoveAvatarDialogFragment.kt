/*
 * Dialog that lets the user either pick a new avatar or remove the current one. Picking launches
 * the image picker and closes the dialog at once. Removing asks the view model for a request and
 * leaves the dialog open. When the view model's removeAvatarEvent fires, the dialog shows a toast,
 * posts a fragment result flagged true, and only then dismisses. The owner therefore learns of a
 * removal only through that result.
 */
package com.talvelio.ui.main.home.drawerItems.profile

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.github.dhaval2404.imagepicker.ImagePicker
import com.talvelio.R
import com.talvelio.databinding.FragmentRemoveAvatarDialogBinding
import com.talvelio.tools.base.BaseBindingDialogFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingDialogFragment::class)
class RemoveAvatarDialogFragment :
    Hilt_RemoveAvatarDialogFragment<FragmentRemoveAvatarDialogBinding, RemoveAvatarViewModel>(false) {

    override val viewModel: RemoveAvatarViewModel by viewModels()
    override fun getLayout(): FragmentRemoveAvatarDialogBinding = FragmentRemoveAvatarDialogBinding.inflate(layoutInflater)

    override fun init() {

        // The picker crops, compresses to about 1024 KB and caps the image at 1080×1080 pixels. It
        // is started against the host activity, so the picked image goes there rather than to this
        // dialog, which is already gone.
        binding.selectNewPic.setOnSingleClickListener {
            // If the fragment has no activity, no picker opens, but the dialog is still dismissed.
            activity?.let {
                ImagePicker
                    .with(it)
                    .crop()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .start()
            }

            dismiss()
        }

        binding.removeAvatar.setOnSingleClickListener {
            // Nothing closes here; the dialog waits for removeAvatarEvent, so a failed request
            // leaves it open.
            viewModel.removeAvatarRequest()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.removeAvatarEvent.observe(viewLifecycleOwner) {
            requireContext().toast(getString(R.string.removed_successfully))
            ZLog.i(tag = REMOVE_AVATAR_KEY + 11111111, message = "aaaaaaaaaa")
            // The result is set before dismiss so a listener registered under the request key
            // receives it.
            setFragmentResult(
                REQUEST_REMOVE_AVATAR_DIALOG_KEY, bundleOf(REMOVE_AVATAR_KEY to true)
            )
            dismiss()
        }
    }

    companion object {
        /**
         * Bundle key under which the result carries true after a successful removal.
         */
        const val REMOVE_AVATAR_KEY = "REMOVE_AVATAR_KEY"
        const val REQUEST_REMOVE_AVATAR_DIALOG_KEY = "REQUEST_REMOVE_AVATAR_DIALOG_KEY"
    }
}
