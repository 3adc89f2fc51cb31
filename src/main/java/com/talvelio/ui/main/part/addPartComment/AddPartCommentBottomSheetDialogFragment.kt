/*
 * A bottom sheet that lets the user rate a part with stars and write a comment, then sends both
 * through the view model. Setup expands the sheet and asks the view model for the user's existing
 * rating. When that rating arrives, the fields are filled in and the loading shimmer is hidden.
 * Sending checks the comment and passes the part id, a whole-number rating and the trimmed text to
 * setUserRating. When userRatingEvent then emits, the sheet posts a fragment result under
 * REQUEST_ADD_PART_COMMENT_KEY and dismisses itself.
 */
package com.talvelio.ui.main.part.addPartComment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.R
import com.talvelio.databinding.AddPartCommentBottomSheetDialogFragmentBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.extensionFunctions.maximized
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class AddPartCommentBottomSheetDialogFragment :
    Hilt_AddPartCommentBottomSheetDialogFragment<AddPartCommentBottomSheetDialogFragmentBinding, AddPartCommentViewModel>(
        true
    ), View.OnClickListener {

    override val viewModel: AddPartCommentViewModel by viewModels()
    /**
     * Read lazily from the navigation arguments on first use; both the initial rating request and
     * sending use it.
     */
    private val partId by lazy {
        AddPartCommentBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).partId
    }

    override fun getLayout(): AddPartCommentBottomSheetDialogFragmentBinding =
        AddPartCommentBottomSheetDialogFragmentBinding.inflate(layoutInflater)

    override fun init() {
        maximized(binding.rootScreen, false)
        // With skipCollapsed set, a drag down hides the sheet instead of stopping at a collapsed
        // height.
        bottomSheetDialog.behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        binding.apply {
            cancelButton.setOnSingleClickListener(this@AddPartCommentBottomSheetDialogFragment)
            sendButton.setOnSingleClickListener(this@AddPartCommentBottomSheetDialogFragment)
            rootScreen.setOnSingleClickListener(this@AddPartCommentBottomSheetDialogFragment)
            dragHandle.setOnSingleClickListener(this@AddPartCommentBottomSheetDialogFragment)
            // Returning false leaves the touch unconsumed, so the handle's click listener still
            // runs and dismisses the sheet.
            dragHandle.setOnTouchListener { _, _ ->
                userComment.clearFocus()
                Utils.closeKeyboard(root, requireContext())
                false
            }
        }
        // The answer comes back through currentRattingEvent, which is collected in onViewCreated.
        viewModel.getUserRating(partId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission tells the caller that a comment was saved, with the flag set to true, and
        // then closes the sheet.
        viewModel.userRatingEvent.onEach {
            setFragmentResult(
                REQUEST_ADD_PART_COMMENT_KEY,
                Bundle().apply { putBoolean(ADD_PART_COMMENT_KEY, true) }
            )
            bottomSheetDialog.dismiss()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isSubmitting.onEach { showSubmitting(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currentRattingEvent.onEach {
            binding.apply {
                // A rating of zero or less means no earlier rating, so five stars are shown; for
                // example, 0 becomes 5 and 3.0 stays 3.
                userRate.rating = if (it.rating <= 0F) 5F else it.rating
                userComment.setText(it.comment)
                shimmer.isVisible = false
                // This is called again because the shimmer is now hidden, which can enable the
                // send button.
                showSubmitting(viewModel.isSubmitting.value!!)
                // If there is an earlier comment or rating, the button label changes to the edit
                // text.
                if (it.comment.isNotBlank() || it.rating > 0F)
                    sendButton.text = getString(R.string.edit_cmment_text)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.apply {
            // The starting label matches the default of five stars.
            rateText.text = getString(R.string.comment_state_5)
            userRate.setOnRatingBarChangeListener { _, ratingValue, _ ->
                if (ratingValue < 1f) {
                    // Setting the bar back to one star fires this listener again, which shows the
                    // one-star label.
                    userRate.rating = 1f
                }

                rateText.text =
                    when (ratingValue.toInt()) {
                        1 -> getString(R.string.comment_state_1)
                        2 -> getString(R.string.comment_state_2)
                        3 -> getString(R.string.comment_state_3)
                        4 -> getString(R.string.comment_state_4)
                        5 -> getString(R.string.comment_state_5)
                        else -> getString(R.string.comment_state_1)
                    }
            }
        }
    }


    private fun showSubmitting(isSubmitting: Boolean) {
        binding.sendButtonProgress.isVisible = isSubmitting
        // Sending stays disabled while the earlier rating is still loading behind the shimmer.
        binding.sendButton.isEnabled = !isSubmitting && !binding.shimmer.isVisible
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rootScreen -> Utils.closeKeyboard(binding.rootScreen, requireContext())
            R.id.close -> bottomSheetDialog.onBackPressed()
            R.id.cancelButton -> bottomSheetDialog.dismiss()
            R.id.dragHandle -> bottomSheetDialog.dismiss()
            R.id.sendButton -> {
                Utils.closeKeyboard(binding.root, requireContext())
                val text = binding.userComment.text.toString().trim()
                // The comment is checked after trimming, so "  ab " becomes "ab", has length 2,
                // and is rejected with a toast.
                if (text.length < 3) {
                    requireContext().toast(getString(R.string.comment_text))
                    return
                }
                // Partial stars are dropped by truncation, so 4.5 becomes 4.
                val rate = binding.userRate.rating.toInt()
                viewModel.setUserRating(partId, rate, text)
            }
        }
    }


    companion object {
        /**
         * The caller listens under this request key and reads the boolean under
         * ADD_PART_COMMENT_KEY.
         */
        const val REQUEST_ADD_PART_COMMENT_KEY = "REQUEST_ADD_PART_COMMENT_KEY"
        const val ADD_PART_COMMENT_KEY = "ADD_PART_COMMENT_KEY"
    }
}
