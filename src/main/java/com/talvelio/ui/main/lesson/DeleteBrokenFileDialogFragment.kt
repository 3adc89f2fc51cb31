/*
 * Shows a two-button confirmation dialog for a file type passed as a navigation argument and
 * reports the choice through the Fragment Result API. onCreateView maps the integer argument to a
 * FileUtil.FileType by ordinal. Each button posts a bundle under REQUEST_KEY with a boolean under
 * KEY_STATE and the type under KEY_FILE_TYPE, then dismisses.
 */
package com.talvelio.ui.main.lesson

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.talvelio.databinding.FragmentDeleteBrokenFileDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.fileUtil.FileUtil

class DeleteBrokenFileDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentDeleteBrokenFileDialogBinding

    companion object {
        const val REQUEST_KEY = "DeleteBrokenFileDialogFragment"
        const val KEY_STATE = "state"
        const val KEY_FILE_TYPE = "fileType"
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The transparent inset of 50 pixels on each side keeps the full-width window off the
            // screen edges.
            it.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteBrokenFileDialogBinding.inflate(inflater, container, false)

        val args = DeleteBrokenFileDialogFragmentArgs.fromBundle(requireArguments())
        // The argument is an ordinal, so 0 selects the first FileType constant; an index outside
        // values() throws.
        val fileType = FileUtil.FileType.values()[args.fileType]

        binding.btnOkay.setOnSingleClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(
                KEY_STATE to true,
                KEY_FILE_TYPE to fileType
            ))
            dismiss()
        }
        // Closing the dialog other than by these two buttons sets no result here.
        binding.btnNo.setOnSingleClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(
                KEY_STATE to false,
                KEY_FILE_TYPE to fileType
            ))
            dismiss()
        }

        return binding.root
    }

}
