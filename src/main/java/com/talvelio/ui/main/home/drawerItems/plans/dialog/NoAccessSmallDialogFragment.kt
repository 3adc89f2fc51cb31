/*
 * Shows a small paywall dialog whose message depends on which locked feature sent the user here,
 * and reports the user's choice back to the caller. In init, the navigation arguments pick the
 * description text and supply the item id for an analytics event. The two buttons and the dialog's
 * cancel listener then each post a result under REQUEST_KEY_NO_ACCESS_DIALOG. A true KEY_DISMISS
 * flag means the user backed out; false means they went on to the plans screen.
 */
package com.talvelio.ui.main.home.drawerItems.plans.dialog

import android.content.res.Configuration
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentNoAccessSmallDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.licensesManager.LicensesManagerImpl.FROM
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import com.talvelio.tools.setOnSingleClickListener

@AndroidEntryPoint(BaseDialogFragment::class)
class NoAccessSmallDialogFragment :
    Hilt_NoAccessSmallDialogFragment<FragmentNoAccessSmallDialogBinding, BaseViewModel>(false) {
    override val viewModel: BaseViewModel by viewModels()

    override val layout: FragmentNoAccessSmallDialogBinding
        get() = FragmentNoAccessSmallDialogBinding.inflate(layoutInflater)

    override fun init() {
        // In landscape the logo is resized to a square of the _50sdp dimension; in portrait the
        // layout's own size is kept.
        val isLandscape =
            activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            binding.imgLogo.layoutParams.apply {
                width = resources.getDimension(R.dimen._50sdp).toInt()
                height = resources.getDimension(R.dimen._50sdp).toInt()
            }
        }
        val fromValues = FROM.values()
        val argsFromBundleFrom =
            requireArguments().let { NoAccessSmallDialogFragmentArgs.fromBundle(it).from }
        // The from argument is used as an index into FROM.values(), so 0 picks the first declared
        // constant; a value outside the array's range throws ArrayIndexOutOfBoundsException, and
        // any constant with no branch here gets an empty description.
        val description = when (fromValues[argsFromBundleFrom]) {
            FROM.STATISTICS -> getString(R.string.purchase_required_statistics)
            FROM.CLICK_ON_WORD -> getString(R.string.purchase_required_highlight)
            FROM.LESSON_LICENSE -> getString(R.string.purchase_required_license)
            FROM.TRANSLATION -> getString(R.string.purchase_required_translate)
            else -> ""
        }
        val argsFromBundleItemId =
            requireArguments().let { NoAccessBigDialogFragmentArgs.fromBundle(it).itemId }
        // The item id is logged as a string with the subscription bottom sheet event.
        viewModel.appAnalyticsManager.openSubscriptionBottomSheetEvent(argsFromBundleItemId.toString())


        binding.txtDescription.text = description

        binding.btnCancel.setOnSingleClickListener {
            dismiss()
            // Cancel closes the dialog and reports KEY_DISMISS as true.
            setFragmentResult(REQUEST_KEY_NO_ACCESS_DIALOG, bundleOf(KEY_DISMISS to true))
        }
        binding.btnUpgrade.setOnSingleClickListener {
            safeNavigate(NoAccessSmallDialogFragmentDirections.actionNoAccessSmallDialogFragmentToPlansFragment())
            // Upgrade navigates to the plans screen and reports false, so the caller can tell this
            // path apart from a dismissal.
            setFragmentResult(REQUEST_KEY_NO_ACCESS_DIALOG, bundleOf(KEY_DISMISS to false))
        }
        // A back press or an outside tap cancels the dialog without either button, so it reports
        // true, the same as Cancel.
        dialog?.setOnCancelListener {
            setFragmentResult(REQUEST_KEY_NO_ACCESS_DIALOG, bundleOf(KEY_DISMISS to true))
        }
    }

    /**
     * Callers listen under REQUEST_KEY_NO_ACCESS_DIALOG and read the Boolean stored under
     * KEY_DISMISS.
     */
    companion object {
        const val REQUEST_KEY_NO_ACCESS_DIALOG = "REQUEST_KEY_NO_ACCESS_DIALOG"
        const val KEY_DISMISS = "KEY_TRIGGER"
    }

}
