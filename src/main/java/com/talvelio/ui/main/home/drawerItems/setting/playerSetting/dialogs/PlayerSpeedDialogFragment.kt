/*
 * Shows the player speeds passed in through navigation arguments as checkboxes and, on confirm,
 * sends the edited list back as a fragment result. Each speed becomes one checkbox: its id, name
 * and selected flag map directly, and an active speed is shown disabled. The OK handler rebuilds
 * the speeds from the container's children in view order, so the result mirrors the checkboxes.
 * Cancel dismisses the dialog without setting any result.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.checkbox.MaterialCheckBox
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingPlayerSpeedSelectDialogBinding
import com.talvelio.tools.di.appSettingManager.AppSetting
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils

class PlayerSpeedDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentSettingPlayerSpeedSelectDialogBinding

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Window setup runs in onStart because the dialog window exists by then; full width
            // with wrapped height.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The transparent background is inset by 50 pixels on each side, so the content keeps
            // a margin from the screen edges despite the full-width layout.
            it.window!!.setBackgroundDrawable( InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting_player_speed_select_dialog,
            container,
            false
        )

        val context = requireContext()
        val color = Utils.getThemeColor(context, R.attr.grey_1)
        val playerSpeed = PlayerSpeedDialogFragmentArgs.fromBundle(requireArguments())

        val speeds = playerSpeed.playerSpeeds
        speeds.forEach {
            binding.container.addView(MaterialCheckBox(requireContext()).apply {
                // The speed's Short id becomes the view id, and the OK handler converts it back
                // with toShort, so each speed keeps its identity through the round trip.
                id = it.id.toInt()
                text = it.name
                isChecked = it.selected
                // Active is stored inverted as disabled; the OK handler reads it back as
                // !isEnabled.
                isEnabled = !it.active
                setTextColor(color)
            })
        }

        binding.cancel.setOnSingleClickListener {
            dismiss()
        }

        binding.okBtn.setOnSingleClickListener {
            val resultList = arrayListOf<AppSetting.PlayerSpeed>()
            // Each child is cast to MaterialCheckBox, so the container must hold only the
            // checkboxes added above.
            for (i in 0 until binding.container.childCount) {
                val view = binding.container.getChildAt(i) as MaterialCheckBox

                resultList.add(
                    AppSetting.PlayerSpeed(
                        id = view.id.toShort(),
                        name = view.text.toString(),
                        selected = view.isChecked,
                        active = !view.isEnabled
                    )
                )
            }
            val result = Bundle().apply {
                putParcelableArrayList("REQUEST_DATA_PLAYER_SPEED_SELECT", resultList)
            }
            // A listener registered for this request key receives the list stored under the data
            // key.
            setFragmentResult("REQUEST_KEY_PLAYER_SPEED_SELECT", result)
            dismiss()
        }

        return binding.root
    }
}
