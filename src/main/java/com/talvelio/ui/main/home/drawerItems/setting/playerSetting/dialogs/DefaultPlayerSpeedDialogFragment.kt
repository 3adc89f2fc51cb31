/*
 * Shows a dialog of eight fixed playback speeds, checks the option that matches the speed it was
 * opened with, and sends a newly picked speed back to the fragment that opened it. The speed comes
 * from the navigation arguments through DefaultPlayerSpeedDialogFragmentArgs and is read lazily,
 * so it is first read in onCreateView. Each option's checked-change listener posts its Float under
 * the request key "REQUEST_KEY_PLAYER_SPEED_SELECT" with the data key
 * "REQUEST_DATA_PLAYER_SPEED_SELECT" and then dismisses the dialog. Cancel dismisses without
 * sending a result.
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
import androidx.fragment.app.setFragmentResult
import com.talvelio.databinding.FragmentSettingDefaultPlayerSpeedDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.fragment.app.DialogFragment::class)
class DefaultPlayerSpeedDialogFragment : Hilt_DefaultPlayerSpeedDialogFragment() {

    /**
     * The value is read on first use, which is in onCreateView, when arguments exist; fromBundle
     * throws IllegalArgumentException if "playerSpeed" is absent.
     */
    private val playerSpeed by lazy {
        DefaultPlayerSpeedDialogFragmentArgs.fromBundle(requireArguments()).playerSpeed
    }
    private lateinit var binding: FragmentSettingDefaultPlayerSpeedDialogBinding

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Done in onStart because the dialog window exists by then: it spans the full width
            // and wraps its content height, and the transparent InsetDrawable leaves a 50-pixel
            // margin on every side.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingDefaultPlayerSpeedDialogBinding.inflate(inflater, container, false)

        binding.cancel.setOnSingleClickListener { dismiss() }

        // Exact Float equality, so a speed outside this list, such as 1.3F, leaves no option
        // checked. This runs before the listeners are attached below, so the initial check sends
        // no result and does not dismiss the dialog.
        when (playerSpeed) {
            0.6F -> binding.speed06.isChecked = true
            0.75F -> binding.speed075.isChecked = true
            0.9F -> binding.speed09.isChecked = true
            1F -> binding.speed1.isChecked = true
            1.1F -> binding.speed11.isChecked = true
            1.25F -> binding.speed125.isChecked = true
            1.5F -> binding.speed150.isChecked = true
            2F -> binding.speed2.isChecked = true
        }

        // The isChecked guard matters because checking one option can uncheck another, which calls
        // that option's listener with false. A checked-change listener runs only when the state
        // changes, so tapping the option that is already checked sends nothing.
        binding.speed06.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Tapping 0.6 sends 0.6F under the data key, and dismiss closes the dialog right
                // after.
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 0.6F))
                dismiss()
            }
        }
        binding.speed075.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 0.75F))
                dismiss()
            }
        }
        binding.speed09.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 0.9F))
                dismiss()
            }
        }
        binding.speed1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 1F))
                dismiss()
            }
        }
        binding.speed11.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 1.1F))
                dismiss()
            }
        }
        binding.speed125.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 1.25F))
                dismiss()
            }
        }
        binding.speed150.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 1.5F))
                dismiss()
            }
        }
        binding.speed2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The highest speed offered; 2F is sent the same way as the others.
                setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", bundleOf("REQUEST_DATA_PLAYER_SPEED_SELECT" to 2F))
                dismiss()
            }
        }

        // The binding is assigned before this point, so the click listeners can use it while the
        // view exists.
        return binding.root
    }
}
