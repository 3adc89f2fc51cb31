/*
 * Highlights an option's radio button with the theme accent when checked and returns it to the
 * theme text color when unchecked.
 */
package com.talvelio.zapp

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.talvelio.common.util.ZActivity
import com.talvelio.zapp.OnboardingActivity.Companion.QuestionFragment

class QuestionOptionListener(private val rb: RadioButton, private val rg: RadioGroup, private val fragment: QuestionFragment, private val lay: LinearLayout): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            val accentColor = ZActivity.GetThemeColor(fragment.act, R.attr.colorAccent)
            rb.setTextColor(accentColor)
        } else {
            // Unchecking reads android.R.attr.textColor from fragment.act's theme rather than a
            // stored color, so the button follows the current theme.
            val textColor = ZActivity.GetThemeColor(fragment.act, android.R.attr.textColor)
            rb.setTextColor(textColor)
        }
    }
}
