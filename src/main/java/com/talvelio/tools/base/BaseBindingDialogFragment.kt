/*
 * A dialog base whose view binding exists only between onCreateView and onDestroyView.
 * onCreateDialog picks the no-title style for full-screen dialogs, and onCreateView builds the
 * binding with getLayout and then calls init. onViewCreated turns the view model's error, logout
 * and toast events into toasts or a logout, onStart sizes the window, and onResume reports the
 * screen to analytics.
 */
package com.talvelio.tools.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import com.talvelio.R
import com.talvelio.data.enums.ClassGroup
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.tools.extensionFunctions.toast

abstract class BaseBindingDialogFragment<U : ViewBinding, VM : BaseViewModel>(
    private val isFullScreenDialog: Boolean
) : DialogFragment() {
    private var _binding: U? = null
    abstract val viewModel: VM
    open val screenTrackName: ScreenTrackName? = null

    /**
     * Throws when read before onCreateView or after onDestroyView, so callbacks that outlive the
     * view must not touch it.
     */
    protected val binding: U
        get() = _binding!!

    protected abstract fun getLayout(): U

    protected abstract fun init()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (isFullScreenDialog) {
            // The style has to be set before super.onCreateDialog, which builds the dialog with
            // the theme chosen here.
            setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getLayout()
        // Runs after _binding is set, so init may use binding.
        init()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.errorEvent.observe(viewLifecycleOwner) { model ->
            context?.toast(model.serverMessage ?: getString(model.messageId), model.duration)
        }
        viewModel.logOutEvent.observe(viewLifecycleOwner) {
            viewModel.logout(requireContext(), it)
        }
        viewModel.toastEvent.observe(viewLifecycleOwner) {
            context?.toast(getString(it))
        }
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreenDialog) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // When the dialog is not full screen, the window takes the full width and the
            // content's height, and a transparent background replaces the default one.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Without a screenTrackName, the class's simple name and ClassGroup.Interface are logged.
        viewModel.appAnalyticsManager.screenViewEvent(
            screenTrackName?.screenName ?: this::class.simpleName.toString(),
            screenTrackName?.classGroup?.className ?: ClassGroup.Interface.className
        )
    }
}
