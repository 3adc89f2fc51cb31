/*
 * A dialog lets the user choose a preferred player mode, video or audio, and sends the choice back
 * through the fragment result API. onCreateView inflates a data-bound layout, shows the current
 * preference taken from the navigation arguments, and sends the three buttons to onClick. type0
 * maps to VIDEO and type1 to AUDIO, and setFragmentData then publishes the value and closes the
 * dialog. Cancel closes the dialog without setting a result. The caller must listen on
 * "REQUEST_KEY_PLAYER_PREFERRED" and read the value stored under "REQUEST_DATA_PLAYER_PREFERRED".
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingPlayerPreferredBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.usecase.appSettingManager.PlayerPreferred
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.fragment.app.DialogFragment::class)
class PlayerPreferredDialogFragment : Hilt_PlayerPreferredDialogFragment(), View.OnClickListener {
    private lateinit var binding: FragmentSettingPlayerPreferredBinding

    /**
     * The window is sized here, not in onCreateView, because the dialog's window is shown by this
     * point. It spans the full width, and a transparent 50 pixel inset on every side leaves a
     * visible margin around the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
            window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(TRANSPARENT), 50))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting_player_preferred,
            container,
            false
        )

        // fromBundle throws IllegalArgumentException if the argument is missing or null, so the
        // dialog must always be opened with a playerPreferred argument.
        binding.playerPreferred =
            PlayerPreferredDialogFragmentArgs.fromBundle(requireArguments()).playerPreferred

        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)

        return binding.root
    }

    override fun onClick(view: View) {
        // Any other view id falls through and does nothing.
        when (view.id) {
            R.id.type0 -> {
                setFragmentData(PlayerPreferred.VIDEO)
            }
            R.id.type1 -> {
                setFragmentData(PlayerPreferred.AUDIO)
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    private fun setFragmentData(playerPreferred: PlayerPreferred) {
        val bundle = Bundle()
        // putParcelable only accepts a Parcelable, so PlayerPreferred must implement Parcelable
        // for this line to compile.
        bundle.putParcelable("REQUEST_DATA_PLAYER_PREFERRED", playerPreferred)
        setFragmentResult("REQUEST_KEY_PLAYER_PREFERRED", bundle)
        // The result is set before dismissing so that it is already queued for the listener when
        // the dialog closes.
        dismiss()
    }

}
