/*
 * Shows a dialog for choosing how translations appear in the player, either MIX or
 * JUST_TRANSLATION. The choice is returned through the fragment result API. The current mode comes
 * from the navigation arguments and is bound into the layout. Both radio buttons and the cancel
 * view are handled by the single onClick method. A choice publishes a bundle under a fixed request
 * key and dismisses. Cancel only dismisses.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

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
import com.talvelio.databinding.FragmentSettingTranslateVisualModeDialogBinding
import com.talvelio.tools.di.appSettingManager.TranslateVisualMode
import com.talvelio.tools.setOnSingleClickListener

class TranslateVisualModeDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingTranslateVisualModeDialogBinding

    /**
     * This matches the font size dialog: full width, height wrapping the content, and a
     * transparent background inset by 50 pixels, applied once the dialog window exists.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window!!.setBackgroundDrawable(
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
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
            R.layout.fragment_setting_translate_visual_mode_dialog,
            container,
            false
        )


        // This throws if the arguments are missing or if the mode entry is absent or null.
        val args = TranslateVisualModeDialogFragmentArgs.fromBundle(requireArguments())
        binding.translateVisualMode = args.translateVisualMode

        // The radio buttons use the single-click listener instead of checked-change events, so
        // picking an option publishes the result at once and does not wait for a confirm step.
        binding.radioButton.setOnSingleClickListener(this)
        binding.radioButton2.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)

        return binding.root
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.cancel -> this.dismiss()

            // radioButton maps to MIX and radioButton2 maps to JUST_TRANSLATION; a click from any
            // other id is ignored.
            R.id.radioButton -> setFragmentData(TranslateVisualMode.MIX)
            R.id.radioButton2 -> setFragmentData(TranslateVisualMode.JUST_TRANSLATION)
        }

    }

    /**
     * The receiving side must use these same request and data key strings; dismiss runs only after
     * the result is set.
     */
    private fun setFragmentData(translateVisualMode: TranslateVisualMode) {
        val bundle = bundleOf("REQUEST_DATA_PLAYER_TRANSLATE_VISUAL_MODE" to translateVisualMode)
        setFragmentResult("REQUEST_KEY_PLAYER_TRANSLATE_VISUAL_MODE", bundle)
        dismiss()
    }
}
