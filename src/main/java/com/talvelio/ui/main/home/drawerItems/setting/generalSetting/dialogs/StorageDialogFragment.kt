/*
 * Shows a full-width dialog where the user picks one of two storage options and reports the choice
 * to the opening screen as a fragment result. onCreateView binds the layout, seeds it from the
 * required defaultStorage argument and wires the buttons. onStart then sizes and styles the
 * window. Cancel closes the dialog without posting any result.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingStorageDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.fragment.app.DialogFragment::class)
class StorageDialogFragment :
    Hilt_StorageDialogFragment() {
    private lateinit var binding: FragmentSettingStorageDialogBinding

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The window is sized in onStart because the dialog's window exists by then.
            // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and is only as
            // tall as the content.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The transparent background is inset by 50 pixels on every side, so the full-width
            // window keeps a margin around its content.
            dialog.window?.setBackgroundDrawable(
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
        savedInstanceState: Bundle?,
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_setting_storage_dialog,
                container,
                false,
            )

        // fromBundle throws when defaultStorage is absent, so this dialog must always be opened
        // with that argument.
        binding.storageType = StorageDialogFragmentArgs.fromBundle(requireArguments()).defaultStorage

        binding.radioButton.setOnSingleClickListener {
            // The screen listening on REQUEST_KEY_SELECT_STORAGE reads true from this button and
            // false from radioButton2.
            setFragmentResult("REQUEST_KEY_SELECT_STORAGE", bundleOf("REQUEST_DATA_SELECT_STORAGE" to true))
            dismiss()
        }

        binding.cancel.setOnSingleClickListener {
            dismiss()
        }

        binding.radioButton2.setOnSingleClickListener {
            setFragmentResult("REQUEST_KEY_SELECT_STORAGE", bundleOf("REQUEST_DATA_SELECT_STORAGE" to false))
            dismiss()
        }

        return binding.root
    }
}
