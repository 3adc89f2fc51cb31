/*
 * Shows a bottom sheet for choosing between the new and old ignore format. On open it reads
 * isNewIgnoreFormat from AppSettingManager and checks the matching radio button. A tap on either
 * button writes its value into that same settings object and closes the sheet, and cancel closes
 * it without a write. When the fragment is destroyed it posts an empty fragment result, which
 * tells the caller to read the setting again.
 */
package com.talvelio.ui.main.home.drawerItems.setting

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.talvelio.databinding.FragmentSettingIgnoreFormatDialogBinding
import com.talvelio.tools.base.BaseBottomSheetFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.usecase.appSettingManager.AppSettingManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseBottomSheetFragment::class)
class IgnoreFormatDialogFragment :
    Hilt_IgnoreFormatDialogFragment<FragmentSettingIgnoreFormatDialogBinding, BaseViewModel>(false) {

    @Inject
    lateinit var appSettingManager: AppSettingManager

    override val viewModel: BaseViewModel by viewModels()


    override fun init() {

    }

    override fun getLayout(): FragmentSettingIgnoreFormatDialogBinding =
        FragmentSettingIgnoreFormatDialogBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ignoreFormat = appSettingManager.getAppSetting().playerAppSetting.isNewIgnoreFormat
        // The two buttons always get opposite values, so exactly one of them shows as checked.
        binding.radioButtonNewFormat.isChecked = ignoreFormat
        binding.radioButtonOldFormat.isChecked = !ignoreFormat

        binding.cancel.setOnSingleClickListener { dismiss() }

        binding.radioButtonNewFormat.setOnSingleClickListener {
            // The flag is set on the object that getAppSetting returns, and dismiss is called
            // straight after, so a choice takes effect on a single tap with no confirm step.
            appSettingManager.getAppSetting().playerAppSetting.isNewIgnoreFormat = true
            dismiss()
        }

        binding.radioButtonOldFormat.setOnSingleClickListener {
            appSettingManager.getAppSetting().playerAppSetting.isNewIgnoreFormat = false
            dismiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This is sent from onDestroy, so it fires on every way of closing: cancel, a choice or a
        // system dismiss. The bundle is empty, so the listener for this request key gets only a
        // signal and must read isNewIgnoreFormat itself.
        setFragmentResult(
            "REQUEST_KEY_IGNORE_FORMAT",
            bundleOf()
        )
    }

}
