/*
 * Shows a two-choice radio dialog and turns the tap into a fragment result. onCreateView reads the
 * current mode from the arguments and checks the matching button. onClick maps each view id to a
 * mode or to a plain dismiss. select posts the mode under PlayerSettingFragment's request key and
 * then closes the dialog.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingTranslateDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.ui.main.home.drawerItems.setting.playerSetting.PlayerSettingFragment
import com.talvelio.usecase.appSettingManager.TranslateVisualMode

/**
 * Dialog for choosing how the lesson player shows translations: MIX or JUST_TRANSLATION. It opens with
 * the current mode's ordinal under "id" and answers PlayerSettingFragment with the chosen mode; cancel
 * sends nothing.
 */
class TranslateDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView. onClick depends on it, so it must not run before the view exists.
     */
    private lateinit var binding: FragmentSettingTranslateDialogBinding

    /**
     * The window is sized here rather than in onCreateView because the dialog window is set up by
     * the time onStart runs.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Full width by content height, inset 50 px on every side, like the other player dialogs.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingTranslateDialogBinding.inflate(inflater, container, false)
        // The long under "id" is used as an ordinal. A missing key reads as 0, which is the first
        // entry, and an ordinal out of range gives null, so neither button is checked.
        val current = TranslateVisualMode.entries.getOrNull(requireArguments().getLong("id").toInt())
        binding.title.text = getString(R.string.translate_title)
        binding.radioButton.text = getString(R.string.persian_and_english)
        binding.radioButton2.text = getString(R.string.persian)
        binding.cancel.text = getString(R.string.cancel)
        // If the mode is neither of the two, both buttons stay unchecked.
        binding.radioButton.isChecked = current == TranslateVisualMode.MIX
        binding.radioButton2.isChecked = current == TranslateVisualMode.JUST_TRANSLATION

        // All three views share this dialog as the listener, and onClick tells them apart by id.
        binding.radioButton.setOnSingleClickListener(this)
        binding.radioButton2.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)
        return binding.root
    }

    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.radioButton -> select(TranslateVisualMode.MIX)
            R.id.radioButton2 -> select(TranslateVisualMode.JUST_TRANSLATION)
            R.id.cancel -> dismiss()
        }
    }

    /**
     * Tapping the button of the mode that is already current still sends a result.
     */
    private fun select(mode: TranslateVisualMode) {
        setFragmentResult(
            PlayerSettingFragment.REQUEST_KEY_TRANSLATE_MODE_SELECT,
            // Put as Serializable: PlayerSettingFragment reads it with getSerializable.
            Bundle().apply { putSerializable(PlayerSettingFragment.REQUEST_DATA_TRANSLATE_MODE_SELECT, mode) }
        )
        // The result is set before dismissing, so the listener receives it even though the dialog
        // is then removed.
        dismiss()
    }
}
