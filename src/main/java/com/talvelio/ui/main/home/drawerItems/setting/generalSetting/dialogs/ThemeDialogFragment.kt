/*
 * Shows a dialog where the user picks one of four theme modes (light, dark, straw, auto) or
 * cancels. When the dialog starts up, init reads the stored ThemeState from the view model's
 * appSettingManager, checks the matching button, and makes this fragment the single-click listener
 * for all five buttons. A click goes through onClick to setFragmentData. That method writes the
 * new ThemeState into the shared setting object, restarts the application through Utils, and then
 * closes the dialog. Separately, onStart stretches the dialog window to full width and gives it a
 * transparent background with an inset.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingThemeDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel
import com.talvelio.usecase.appSettingManager.ThemeState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class ThemeDialogFragment :
    Hilt_ThemeDialogFragment<FragmentSettingThemeDialogBinding, AppSettingViewModel>(false), View.OnClickListener {
    /**
     * The view model is scoped to this fragment, so any state that other screens see lives in its
     * appSettingManager rather than in the view model itself.
     */
    override val viewModel: AppSettingViewModel by viewModels()

    /**
     * Every access inflates a fresh binding instead of returning a cached one.
     */
    override val layout: FragmentSettingThemeDialogBinding
        get() = FragmentSettingThemeDialogBinding.inflate(layoutInflater)

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

            // Setting the size after super.onStart replaces the default dialog width with the full
            // window width, while the height still follows the content.
            dialog.getWindow()!!.setLayout(width, height)

            // InsetDrawable applies this inset of 50 pixels to all four sides, so the transparent
            // background leaves a visible margin around the full-width window.
            val inset: Int = 50
            val drawable = InsetDrawable(
                ColorDrawable(Color.TRANSPARENT), inset
            )
            dialog.getWindow()!!.setBackgroundDrawable(drawable)
        }
    }

    override fun init() {
        val fragmentData: ThemeState =
            viewModel.appSettingManager.appSetting.generalAppSetting.themeState
        // Only the button that matches the stored theme is checked, so the dialog opens showing
        // the current choice.
        when (fragmentData) {
            ThemeState.LIGHT -> {
                binding.light.setChecked(true)
            }

            ThemeState.DARK -> {
                binding.dark.setChecked(true)
            }

            ThemeState.STRAW -> {
                binding.straw.setChecked(true)
            }

            ThemeState.AUTO -> {
                binding.auto.setChecked(true)
            }
        }

        // All five buttons, including cancel, share this one listener, and onClick tells them
        // apart by view id.
        binding.auto.setOnSingleClickListener(this)
        binding.light.setOnSingleClickListener(this)
        binding.dark.setOnSingleClickListener(this)
        binding.straw.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)
    }

    /**
     * Tapping the dark button, for example, gives R.id.dark, so DARK is stored and the app
     * restarts. A view id that matches none of the branches does nothing.
     */
    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.auto) {
            setFragmentData(ThemeState.AUTO)
        } else if (id == R.id.light) {
            setFragmentData(ThemeState.LIGHT)
        } else if (id == R.id.dark) {
            setFragmentData(ThemeState.DARK)
        } else if (id == R.id.straw) {
            setFragmentData(ThemeState.STRAW)
        } else if (id == R.id.cancel) {
            dismiss()
        }
    }


    /**
     * The new value is written before the restart begins, so it is already in place when the
     * restart runs. The dialog is dismissed last.
     */
    private fun setFragmentData(themeState: ThemeState) {
        viewModel.appSettingManager.appSetting.generalAppSetting.themeState = themeState
        val activity: Activity = requireActivity()
        Utils.reStartApplication(activity)
        dismiss()
    }
}
