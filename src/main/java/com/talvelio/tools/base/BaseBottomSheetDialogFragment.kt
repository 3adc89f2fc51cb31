/*
 * A bottom sheet base whose binding is built in onCreateView by getLayout, before init runs, and
 * dropped in onDestroyView. onCreateDialog keeps the BottomSheetDialog for subclasses and can
 * force it open. onViewCreated shows the view model's errors as a snackbar or a toast and passes
 * logout events to the view model, and onResume reports the screen to analytics.
 */
package com.talvelio.tools.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.R
import com.talvelio.data.enums.ClassGroup
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.log.ZLog

abstract class BaseBottomSheetDialogFragment<U : ViewBinding, VM : BaseViewModel>(
    private val allowDefaultState: Boolean
) : BottomSheetDialogFragment() {
    private var _binding: U? = null
    abstract val viewModel: VM
    open val screenTrackName: ScreenTrackName? = null

    protected val binding: U
        get() = _binding!!

    /**
     * Set in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    protected abstract fun getLayout(): U

    protected abstract fun init()

    open fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        if (!allowDefaultState) {
            // With allowDefaultState false the sheet opens expanded, and skipCollapsed makes a
            // drag down hide it instead of stopping at the collapsed height.
            bottomSheetDialog.behavior.skipCollapsed = true
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getLayout()
        init()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.errorEvent.observe(viewLifecycleOwner) { model ->
            val message = model.serverMessage ?: getString(model.messageId)
            // SNACK_BAR gives a snackbar on the binding's root with a retry action that calls
            // model.onRetry, and TOAST gives a toast; any other type shows nothing.
            if (model.visualiseErrorType == ErrorVisualiseTypesEnum.SNACK_BAR) {
                viewModel.showSnackBar(
                    view = binding.root,
                    cancelable = model.cancelable,
                    message = message,
                    retryMessageId = R.string.retry,
                    accountData = viewModel.accountManager.getAccount(),
                    duration = model.duration,
                    isOnline = model.isOnline,
                    onRetry = { model.onRetry.invoke() }
                )
            } else if (model.visualiseErrorType == ErrorVisualiseTypesEnum.TOAST) {
                context?.toast(message, model.duration)
            }
        }
        viewModel.logOutEvent.observe(viewLifecycleOwner) {
            viewModel.logout(requireContext(), it)
        }
        viewModel.toastEvent.observe(viewLifecycleOwner) {
            context?.toast(getString(it))
        }
    }

    /**
     * Any exception from finding the nav controller or navigating, for example an action the
     * current destination doesn't have, is logged through ZLog instead of thrown.
     */
    fun safeNavigate(direction: NavDirections) {
        try {
            findNavController().navigate(direction)
        } catch (e: Exception) {
            ZLog.i("$e", null, "ffsdn")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Falls back to the class's simple name and ClassGroup.Interface when screenTrackName is
        // null.
        viewModel.appAnalyticsManager.screenViewEvent(
            screenTrackName?.screenName ?: this::class.simpleName.toString(),
            screenTrackName?.classGroup?.className ?: ClassGroup.Interface.className
        )
    }
}
