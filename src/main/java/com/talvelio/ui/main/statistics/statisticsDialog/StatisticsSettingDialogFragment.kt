/*
 * Shows a bottom-sheet dialog holding a four-choice segmented control (all, words, phrasals,
 * phrases), and closes itself as soon as any choice is tapped. onCreateView inflates the layout
 * and sets up the control. onStart, which runs once the dialog window exists, then widens the
 * window and gives it a transparent inset background.
 */
package com.talvelio.ui.main.statistics.statisticsDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvelio.R
import com.talvelio.databinding.FragmentStatisticsSettingDialogBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation argument names BottomSheetDialogFragment as the real base class, so the generated
 * Hilt_ parent class extends it.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class StatisticsSettingDialogFragment : Hilt_StatisticsSettingDialogFragment() {
    private lateinit var binding: FragmentStatisticsSettingDialogBinding


    /**
     * The window is sized in onStart rather than onCreateView because the dialog's window is only
     * ready by this point; window!! throws if the dialog has none.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A 50 px inset on every side around a transparent fill leaves a see-through margin
            // between the content and the screen edges.
            window!!.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT),
                    50
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentStatisticsSettingDialogBinding.inflate(inflater, container, false)

        binding.radioGroupWP.apply {
            // Four columns match the four labels added below.
            columnCount = 4
            radius = 20
            strokeWidth = 2
            addSegments(
                arrayOf(
                    getString(R.string.all),
                    getString(R.string.words),
                    getString(R.string.phrasals),
                    getString(R.string.phrases)
                )
            )
            setTextSize(resources.getDimensionPixelSize(R.dimen._13dp))
            setTypeFace(ResourcesCompat.getFont(requireContext(),R.font.iransans_fa_number_medium))
            // Index 0 preselects the first label, "all".
            setSelectedSegment(0)
            notifyConfigIsChanged()
            // Any selection, including a reselect, only dismisses the dialog; the selected segment
            // is not read here.
            addOnSegmentSelectListener { segmentViewHolder, isSelected, isReselected ->
                dismiss()
            }
        }

        return binding.root
    }
}
