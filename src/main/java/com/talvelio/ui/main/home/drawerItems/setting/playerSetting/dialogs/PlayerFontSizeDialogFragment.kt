/*
 * Shows a dialog where the user picks one of six player font sizes and sends that choice back
 * through the fragment result API. The current size arrives in the navigation arguments and is
 * bound into the layout so the view can show it. The six option views and the cancel view all
 * share the single onClick handler. Choosing an option publishes a bundle under a fixed request
 * key and then dismisses. Cancel dismisses without publishing anything, so the listener receives
 * no result in that case.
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
import com.talvelio.databinding.FragmentSettingPlayerFontSizeDialogBinding
import com.talvelio.tools.di.appSettingManager.PlayerFontSize
import com.talvelio.tools.setOnSingleClickListener

class PlayerFontSizeDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var binding: FragmentSettingPlayerFontSizeDialogBinding



    /**
     * The window only exists once the dialog has started, so it is sized here: full width, height
     * wrapping the content, and a transparent background inset by 50 pixels so the layout sits
     * with a margin on every side.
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_player_font_size_dialog, container, false)


        // requireArguments throws if the dialog was opened without arguments, and fromBundle
        // throws if the font size entry is missing or null, so the view is never built without a
        // current size.
        val args = PlayerFontSizeDialogFragmentArgs.fromBundle(requireArguments())
        binding.playerFontSize = args.playerFontSize

        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.type2.setOnSingleClickListener(this)
        binding.type3.setOnSingleClickListener(this)
        binding.type4.setOnSingleClickListener(this)
        binding.type5.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)

        return binding.root
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.cancel -> this.dismiss()

            // Views type0 to type5 map in order from VERY_LITTLE to VERY_BIG; a click from any
            // other view id matches no branch and is ignored.
            R.id.type0 -> setFragmentData(PlayerFontSize.VERY_LITTLE)
            R.id.type1 -> setFragmentData(PlayerFontSize.LITTLE)
            R.id.type2 -> setFragmentData(PlayerFontSize.MEDIUM)
            R.id.type3 -> setFragmentData(PlayerFontSize.LITTLE_BIG)
            R.id.type4 -> setFragmentData(PlayerFontSize.BIG)
            R.id.type5 -> setFragmentData(PlayerFontSize.VERY_BIG)
        }

    }

    /**
     * The listener must register for the request key and read the value with the data key, using
     * the exact strings below, or it will never see the choice; dismiss comes after publishing so
     * the result is already set when the dialog closes.
     */
    private fun setFragmentData(playerFontSize: PlayerFontSize) {
        val bundle = bundleOf("REQUEST_DATA_PLAYER_FONT_SIZE" to playerFontSize)
        setFragmentResult("REQUEST_KEY_PLAYER_FONT_SIZE",bundle)
        dismiss()
    }
}
