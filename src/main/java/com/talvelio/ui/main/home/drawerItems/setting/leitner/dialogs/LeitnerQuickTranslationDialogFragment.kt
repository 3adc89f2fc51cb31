/*
 * Shows a dialog that lets the user switch the Leitner quick translation setting on or off, or
 * cancel. The current value comes in through navigation arguments and is handed to the data-bound
 * layout. Choosing an option posts a Boolean fragment result and closes the dialog. Cancel closes
 * it without posting anything.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

import android.graphics.Color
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
import com.talvelio.databinding.FragmentSettingLeitnerQuickTranslationDialogBinding
import com.talvelio.tools.setOnSingleClickListener

class LeitnerQuickTranslationDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingLeitnerQuickTranslationDialogBinding

    /**
     * The dialog is sized to full width and wrap-content height, with a transparent background
     * inset on every side.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // setting layout parameters
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // transparent background inset by 50px on every side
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
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting_leitner_quick_translation_dialog,
            container,
            false
        )

        // fromBundle throws IllegalArgumentException when the argument is absent, so this dialog
        // must always be opened with leitnerQuickTranslation set.
        val args = LeitnerQuickTranslationDialogFragmentArgs.fromBundle(requireArguments())
        // Passes the current setting to the layout variable so the layout can show it.
        binding.leitnerQuickTranslation = args.leitnerQuickTranslation

        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)

        return binding.root
    }

    /**
     * type0 maps to true and type1 to false; any other view id is ignored.
     */
    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.type0 -> setFragmentData(true)
            R.id.type1 -> setFragmentData(false)
            R.id.cancel -> dismiss()
        }
    }

    /**
     * The request key and the bundle key are the same string, so the listener registers for that
     * key and reads the Boolean stored under it. The dialog is dismissed only after the result has
     * been posted.
     */
    private fun setFragmentData(isQuickTranslation: Boolean) {
        setFragmentResult(
            "REQUEST_KEY_SELECT_QUICK_TRANSLATION",
            bundleOf("REQUEST_KEY_SELECT_QUICK_TRANSLATION" to isQuickTranslation)
        )
        dismiss()
    }
}
