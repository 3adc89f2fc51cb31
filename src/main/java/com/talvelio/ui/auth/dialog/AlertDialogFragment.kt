/*
 * Shows an alert layout in a dialog that closes when its ok view is tapped. onStart runs after the
 * view exists and sizes the window to full width and content height, with a transparent background
 * inset on every side.
 */
package com.talvelio.ui.auth.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.talvelio.databinding.FragmentAlertDialogBinding
import com.talvelio.tools.setOnSingleClickListener

class AlertDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: FragmentAlertDialogBinding

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The int inset is in pixels, so the margin is 50 px on every side on every screen
            // density.
            window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50));
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAlertDialogBinding.inflate(inflater, container, false)
        binding.ok.setOnSingleClickListener { dismiss() }
        return binding.root
    }

}
