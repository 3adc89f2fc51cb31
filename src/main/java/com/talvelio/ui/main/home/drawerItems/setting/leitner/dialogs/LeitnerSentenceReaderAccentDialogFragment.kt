/*
 * Shows a dialog offering two reader accents and reports the choice back through the fragment
 * result API. onCreateView inflates the data-bound layout, binds the current accent read from the
 * required navigation argument, and routes clicks on the two choices and on cancel to onClick. A
 * choice is put in a Bundle and posted under a request key before the dialog is dismissed. Cancel
 * dismisses without posting, so in that case the listener receives no result.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs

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
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingLeitnerSentenceReaderAccentDialogBinding
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import com.talvelio.tools.setOnSingleClickListener

class LeitnerSentenceReaderAccentDialogFragment : DialogFragment(),
    View.OnClickListener {

    private lateinit var binding: FragmentSettingLeitnerSentenceReaderAccentDialogBinding

    override fun onStart() {
        super.onStart()

        dialog?.let {
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The transparent InsetDrawable insets the window background by 50 pixels on each
            // side, which leaves a margin around the full-width content. window!! throws if the
            // dialog has no window.
            it.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting_leitner_sentence_reader_accent_dialog, container, false
        )
        // fromBundle throws IllegalArgumentException if the accent argument is missing or null, so
        // this dialog must be opened with that argument set.
        val safeArgs = LeitnerSentenceReaderAccentDialogFragmentArgs.fromBundle(requireArguments())
        binding.leitnerSentenceReaderAccent = safeArgs.leitnerSentenceReaderAccent

        binding.type0.setOnSingleClickListener(this)
        binding.type1.setOnSingleClickListener(this)
        binding.cancel.setOnSingleClickListener(this)

        return binding.root
    }

    override fun onClick(v: View) {
        // Clicks on any view other than the three registered ones are ignored.
        when (v.id) {
            R.id.type0 -> { setFragmentData(LeitnerSentenceReaderAccent.AMERICAN) }
            R.id.type1 -> { setFragmentData(LeitnerSentenceReaderAccent.BRITISH) }
            R.id.cancel -> dismiss()
        }
    }

    private fun setFragmentData(leitnerSentenceReaderAccent: LeitnerSentenceReaderAccent) {
        val result = Bundle().apply {
            // A listener must read the accent using exactly this data key string, together with
            // the request key below, character for character, or it finds nothing.
            putParcelable("REQUEST_DATA_SELECT_LEITNER_SENTENCE_READ1ER_ACCENT", leitnerSentenceReaderAccent)
        }
        // Called before dismiss, while the fragment is still attached, because setFragmentResult
        // goes through parentFragmentManager.
        setFragmentResult("REQUEST_KEY_SELECT_SENTENCE_READER_ACCENT", result)
        dismiss()
    }
}
