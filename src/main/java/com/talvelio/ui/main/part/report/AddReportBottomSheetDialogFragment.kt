/*
 * A bottom sheet collects a comment on a part and submits it through ReportViewModel, with its
 * arguments read lazily from the fragment's argument bundle. init keeps the sheet expanded and
 * wires the buttons. onViewCreated collects two view-model flows: a retry countdown that gates the
 * save button, and an add-report event that closes the sheet. If the report has no learning type,
 * success goes back to the caller as a fragment result; otherwise a toast is shown.
 */
package com.talvelio.ui.main.part.report

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.R
import com.talvelio.data.repository.LearningReportType
import com.talvelio.databinding.AddReportBottomSheetBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.setStateExpanded
import com.talvelio.tools.extensionFunctions.showKeyboard
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class AddReportBottomSheetDialogFragment :
    Hilt_AddReportBottomSheetDialogFragment<AddReportBottomSheetBinding, ReportViewModel>(true),
    View.OnClickListener {
    private val partId: Long by lazy { AddReportBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).partId }
    private val messageTitle: String by lazy { AddReportBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).messageTitle }
    /**
     * Matches the raw argument against each entry's wireValue; an unmatched value yields null,
     * which later selects the fragment-result path over the toast.
     */
    private val learningType: LearningReportType? by lazy {
        val wireValue = AddReportBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).learningType
        LearningReportType.entries.firstOrNull { it.wireValue == wireValue }
    }
    override val viewModel: ReportViewModel by viewModels()

    override fun getLayout(): AddReportBottomSheetBinding {
        return AddReportBottomSheetBinding.inflate(layoutInflater)
    }

    override fun init() {
        // Keep the sheet expanded when it is dragged while the comment field has focus
        bottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (binding.commentPlainText.isFocused) {
                        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        maximized(binding.rootScreen, false)
        // Dropping focus and hiding the keyboard stops the focus check in the callback above from
        // forcing expansion; returning false lets the touch still reach the sheet's drag handling.
        binding.dragHandle.setOnTouchListener { _, _ ->
            binding.commentPlainText.clearFocus()
            Utils.closeKeyboard(binding.root, requireContext())
            false
        }
        // With collapsed skipped, a downward drag hides the sheet instead of stopping at a peek
        // height.
        bottomSheetDialog.behavior.skipCollapsed = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.titleComment.text = getString(R.string.report_bug, messageTitle)
        binding.cancelButton.setOnSingleClickListener(this)
        binding.saveButton.setOnSingleClickListener(this)
        binding.rootScreen.setOnSingleClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.saveButton -> {
                viewModel.addPartReport(
                    pid = partId,
                    title = messageTitle,
                    body = binding.commentPlainText.text.toString().trim(),
                    learningType = learningType
                )
            }

            R.id.cancelButton -> bottomSheetDialog.dismiss()
            R.id.dragHandler -> setStateExpanded(bottomSheetDialog.behavior)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.commentPlainText.showKeyboard(requireActivity())
        // flowWithLifecycle collects only while the view is at least STARTED and restarts
        // collection when it returns.
        viewModel.reportRetryInSeconds
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { seconds ->
                binding.reportCooldownMessage.isVisible = seconds > 0
                // For example, seconds = 3 shows the plural text for 3 and leaves save disabled at
                // half opacity; at 0 the message hides and save is enabled at full opacity.
                if (seconds > 0) {
                    binding.reportCooldownMessage.text =
                        resources.getQuantityString(R.plurals.report_retry_in, seconds, seconds)
                }
                binding.saveButton.isEnabled = seconds == 0
                binding.saveButton.alpha = if (seconds == 0) 1f else 0.5f
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // This flow is not wrapped in flowWithLifecycle, so it is collected until the view is
        // destroyed, including while stopped.
        viewModel.addReportEvent.onEach {
            if (learningType == null) {
                // A listener must use this request key and read the boolean flag to learn that a
                // report was added.
                setFragmentResult(
                    "REQUEST_KEY_CONFIRM_DIALOG",
                    bundleOf(
                        "KEY_ADD_REPORT" to true
                    )
                )
            } else {
                Toast.makeText(requireContext(), R.string.add_report_success, Toast.LENGTH_SHORT)
                    .show()
            }
            // Dismissal comes after the result or toast, so both are issued while the fragment is
            // still attached.
            bottomSheetDialog.dismiss()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
