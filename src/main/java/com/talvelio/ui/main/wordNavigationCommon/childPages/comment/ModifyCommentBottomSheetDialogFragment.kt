/*
 * Shows a bottom sheet for editing the comment on one word, which it reads from the navigation
 * arguments. init expands the sheet, fills in the title and the current comment, and wires up the
 * buttons; Save logs an analytics event and hands the text to the view model. The sheet does not
 * close on Save itself: only when the view model's saveCommentEvent fires, observed in
 * onViewCreated, does it post the text as a fragment result and dismiss. Cancel dismisses without
 * posting any result.
 */
package com.talvelio.ui.main.wordNavigationCommon.childPages.comment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.models.LeitnerWordModel
import com.talvelio.databinding.ModifyCommentBottomSheetBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.setStateExpanded
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.wordNavigationCommon.BottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class ModifyCommentBottomSheetDialogFragment :
    Hilt_ModifyCommentBottomSheetDialogFragment<ModifyCommentBottomSheetBinding, BottomSheetViewModel>(true),
    View.OnClickListener {

    override val viewModel: BottomSheetViewModel by viewModels()

    /**
     * Read lazily because the arguments only exist once the fragment is attached; fromBundle
     * throws IllegalArgumentException if either argument is missing or null, and each property
     * parses the bundle on its own.
     */
    private val selectedWord: LeitnerWordModel by lazy {
        ModifyCommentBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).selectedWordData
    }
    private val enterFrom: EnterFromEnum by lazy {
        ModifyCommentBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).enterFrom
    }

    override fun getLayout(): ModifyCommentBottomSheetBinding {
        return ModifyCommentBottomSheetBinding.inflate(layoutInflater)
    }

    override fun init() {
        maximized(binding.rootScreen, false)

        // Touching the drag handle clears focus and hides the keyboard, and returning false lets
        // the touch go on to the sheet's own drag handling. Because focus is now cleared, the
        // STATE_DRAGGING check below no longer snaps the sheet back, so this handle is how the
        // user can drag the sheet down.
        binding.dragHandle.setOnTouchListener { _, _ ->
            binding.commentPlainText.clearFocus()
            Utils.closeKeyboard(binding.root, requireContext())
            false
        }

        bottomSheetDialog.behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet expanded while the comment field is being edited
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (binding.commentPlainText.isFocused) {
                        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // With skipCollapsed set, a downward drag or dismiss goes straight from expanded to hidden
        // and never stops at a peek height.
        bottomSheetDialog.behavior.skipCollapsed = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding.titleComment.text =
            getString(R.string.comment_for_param_word, selectedWord.text)

        binding.commentPlainText.setText(selectedWord.comment)

        binding.cancelButton.setOnSingleClickListener {
            bottomSheetDialog.dismiss()
        }

        // The analytics event is logged before the save is requested, so it is sent even if saving
        // never completes; dismissing waits for saveCommentEvent.
        binding.saveButton.setOnSingleClickListener {
            viewModel.appAnalyticsManager.wordNoteViewedEvent(
                selectedWord.text,
                enterFrom.analyticsName,
                "edited"
            )
            viewModel.addCommentToWord(
                selectedWord,
                binding.commentPlainText.text.toString()
            )
        }

        binding.rootScreen.setOnSingleClickListener {
            Utils.closeKeyboard(binding.rootScreen, requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result holds the field's text as it is when the event fires, not a value carried by
        // the event, so edits made before that moment are included.
        viewModel.saveCommentEvent.observe(viewLifecycleOwner) {
            setFragmentResult(
                MODIFY_COMMENT_DIALOG_KEY,
                bundleOf(COMMENT_KEY to binding.commentPlainText.text.toString())
            )
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * R.id.close goes through onBackPressed, so closing follows the same path as the system back
     * button.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close -> {
                bottomSheetDialog.onBackPressed()
            }
            R.id.dragHandler -> setStateExpanded(this, bottomSheetDialog.behavior)
        }
    }

    /**
     * The listener of this sheet must use these same keys: MODIFY_COMMENT_DIALOG_KEY for the
     * request and COMMENT_KEY for the text in the bundle.
     */
    companion object {
        const val MODIFY_COMMENT_DIALOG_KEY = "MODIFY_COMMENT_DIALOG_KEY"
        const val COMMENT_KEY = "comment"
    }
}
