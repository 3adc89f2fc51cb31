/*
 * Lets the user pick American or British as the default Leitner pronunciation and reports the pick
 * through a fragment result. It follows the same path as the definition dialog. onCreateView reads
 * the current choice from the navigation arguments, binds it and wires the buttons. onStart sizes
 * the window. onClick posts the choice under its own request key and closes, or closes without a
 * result on cancel.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingLeitnerDefaultPronunciationDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.appSettingManager.DefaultPronunciation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(DialogFragment::class)
class LeitnerDefaultPronunciationDialogFragment : Hilt_LeitnerDefaultPronunciationDialogFragment(), View.OnClickListener {


    private lateinit var binding: FragmentSettingLeitnerDefaultPronunciationDialogBinding

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The window is full width and wraps its content in height; window!! throws if the
            // dialog has no window.
            window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // add a margin for width
            val setBackgroundDrawable = InsetDrawable(ColorDrawable(0), 50)
            // The transparent color inset by 50 pixels on each side leaves a 50 pixel gap at both
            // screen edges.
            window!!.setBackgroundDrawable(setBackgroundDrawable)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_leitner_default_pronunciation_dialog, container, false)
        // requireArguments throws IllegalStateException when no arguments were passed.
        val defaultPronunciation = LeitnerDefaultPronunciationDialogFragmentArgs.fromBundle(
                requireArguments()
        ).defaultPronunciation
        // This hands the current choice to the layout binding variable.
        binding.leitnerPronunciation = defaultPronunciation
        // type0, type1 and cancel all dispatch to onClick below.
        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)
        return binding.root
    }

    override fun onClick(v: View) {
        when (v.id) {
            // type0 maps to AMERICAN and type1 to BRITISH; any other id does nothing.
            R.id.type0 -> setFragmentData(DefaultPronunciation.AMERICAN)
            R.id.type1 -> setFragmentData(DefaultPronunciation.BRITISH)
            R.id.cancel -> dismiss()
        }
    }

    private fun setFragmentData(defaultPronunciation: DefaultPronunciation) {
        // These keys differ from the definition dialog's keys, so a listener can tell the two
        // results apart.
        val result = bundleOf("REQUEST_DATA_SELECT_LEITNER_DEFAULT_PRONUNCIATION" to defaultPronunciation)
        setFragmentResult("REQUEST_KEY_SELECT_LEITNER_DEFAULT_PRONUNCIATION", result)
        // The dialog dismisses only after the result has been set.
        dismiss()
    }

}
