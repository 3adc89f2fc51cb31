/*
 * A bottom sheet that lists four report reasons. Tapping any reason opens the comment sheet with
 * this sheet's partId and the reason's localized text as the message title. init expands the sheet
 * and registers the fragment itself as the click listener for all four items. onClick then maps
 * the tapped view's id to a string resource before navigating.
 */
package com.talvelio.ui.main.part.report

import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvelio.R
import com.talvelio.databinding.ReportBottomSheetDialogFragmentBinding
import com.talvelio.tools.base.BaseBottomSheetDialogFragment
import com.talvelio.tools.extensionFunctions.setStateExpanded
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class ReportBottomSheetDialogFragment
    :
        Hilt_ReportBottomSheetDialogFragment<ReportBottomSheetDialogFragmentBinding, ReportViewModel>(true),
        View.OnClickListener {

    override val viewModel: ReportViewModel by viewModels()
    // Lazy, so the arguments are read on the first click and not at construction, before
    // navigation has attached them; a missing partId throws at that point.
    private val partId: Long by lazy { ReportBottomSheetDialogFragmentArgs.fromBundle(requireArguments()).partId }


    override fun getLayout()= ReportBottomSheetDialogFragmentBinding.inflate(layoutInflater)

    override fun init() {
        setStateExpanded(this, bottomSheetDialog.behavior)

        // With fit-to-contents and skipCollapsed, the sheet opens at full content height and is
        // not stopped at a collapsed height on the way to hidden.
        bottomSheetDialog.behavior.isFitToContents = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.behavior.skipCollapsed = true

        binding.wrongTranslateItem.setOnClickListener(this)
        binding.wrongContentItem.setOnClickListener(this)
        binding.wrongAudioVideo.setOnClickListener(this)
        binding.otherWrongs.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any id outside the four items yields an empty title, and navigation still
        // takes place.
        val text = when (v?.id) {
            R.id.wrongTranslateItem -> getString(R.string.wrong_translate)
            R.id.wrongContentItem -> getString(R.string.wrong_content)
            R.id.wrongAudioVideo -> getString(R.string.wrong_audio_video)
            R.id.otherWrongs -> getString(R.string.other)
            else -> ""
        }
        gotoWriteCommentPage(partId, text)
    }


    private fun gotoWriteCommentPage(partId: Long, messageTitle: String) {
        // Only partId and the chosen text are passed to the generated action.
        safeNavigate(ReportBottomSheetDialogFragmentDirections.actionReportBottomSheetDialogFragmentToAddReportCommentBottomSheetDialogFragment(partId, messageTitle))
    }

}
