/*
 * Lets the user pick one of two default definition languages for Leitner and reports the pick to
 * whoever is listening for its request key. onCreateView reads the current choice from the
 * navigation arguments with LeitnerDefaultDefinitionDialogFragmentArgs.fromBundle, hands it to the
 * layout binding and routes all three buttons to onClick. onStart then sizes the dialog window.
 * onClick either posts the chosen value as a fragment result and closes, or just closes on cancel.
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
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.DialogFragment
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingLeitnerDefaultDefinitionDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.appSettingManager.DefaultDefinition
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation argument names the real superclass, and the Hilt_ base class stands in for it in
 * the extends clause.
 */
@AndroidEntryPoint(DialogFragment::class)
class LeitnerDefaultDefinitionDialogFragment : Hilt_LeitnerDefaultDefinitionDialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingLeitnerDefaultDefinitionDialogBinding

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The window is full width and as tall as its content; window!! throws if the dialog
            // has no window.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // add a margin for width
            val setBackgroundDrawable = InsetDrawable(ColorDrawable(0), 50)
            // InsetDrawable insets the transparent color on every side by 50 pixels, so with
            // MATCH_PARENT the visible dialog is the screen width minus 100 pixels.
            window!!.setBackgroundDrawable(setBackgroundDrawable)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_leitner_default_definition_dialog, container, false)
        // requireArguments throws IllegalStateException when the fragment has no arguments, and
        // fromBundle throws IllegalArgumentException when the key is missing or null.
        val defaultDefinition = LeitnerDefaultDefinitionDialogFragmentArgs.fromBundle(
                requireArguments()
        ).defaultDefinition
        binding.leitnerDefinition = defaultDefinition
        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)
        return binding.root
    }

    override fun onClick(v: View) {
        when (v.id) {
            // type0 maps to PERSIAN and type1 to ENGLISH; clicks from any other id are ignored.
            R.id.type0 -> setFragmentData(DefaultDefinition.PERSIAN)
            R.id.type1 -> setFragmentData(DefaultDefinition.ENGLISH)
            R.id.cancel -> dismiss()
        }
    }

    private fun setFragmentData(defaultDefinition: DefaultDefinition) {
        // The data key and the request key must match the strings the receiving listener uses, or
        // the choice is silently lost.
        val result = bundleOf("REQUEST_DATA_SELECT_LEITNER_DEFAULT_DEFINITION" to defaultDefinition)
        setFragmentResult("REQUEST_KEY_SELECT_LEITNER_DEFAULT_DEFINITION", result)
        // The result is posted before dismissing; the cancel path dismisses without posting
        // anything.
        dismiss()
    }

}
