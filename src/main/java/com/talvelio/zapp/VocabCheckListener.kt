/*
 * Records a vocabulary checkbox's state in vocab.answer and recolors its text: theme accent when
 * checked, theme text color when not.
 */
package com.talvelio.zapp

import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.gridlayout.widget.GridLayout

import com.talvelio.common.util.ZActivity
import com.talvelio.zapp.OnboardingActivity.Companion.Vocab
import com.talvelio.zapp.OnboardingActivity.Companion.VocabEstimationFragment

class VocabCheckListener(private val vocab: Vocab, private val checkBox: CheckBox, private val fragment: VocabEstimationFragment, val grid: GridLayout): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
        // Set for both states, so unchecking sets answer back to false.
        vocab.answer = isChecked
        if (isChecked) {
            // Colors are read from fragment.act's theme on every change rather than kept.
            val accentColor = ZActivity.GetThemeColor(fragment.act, R.attr.colorAccent)
            checkBox.setTextColor(accentColor)
        } else {
            val textColor = ZActivity.GetThemeColor(fragment.act, android.R.attr.textColor)
            checkBox.setTextColor(textColor)
        }
    }
}
