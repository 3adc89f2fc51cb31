/*
 * Recolors a plan's radio button when its checked state changes: the theme accent color when
 * checked, otherwise color1.
 */
package com.talvelio.zapp

import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

import com.talvelio.common.util.ZActivity
import com.talvelio.zapp.OnboardingActivity.Companion.LandingFragment

import kotlin.jvm.internal.Ref

class PurchaseRadioListener(private val rb: RadioButton, val color1: Int, val plan: LandingFragment.Plan, val index: Int, val fragment: LandingFragment, val purchaseLay: RadioGroup, val selectedId: Ref.IntRef, val purchases: LandingFragment.Purchas): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // The accent is looked up from fragment.act's theme on each check, not cached.
            val accentColor = ZActivity.GetThemeColor(fragment.act, R.attr.colorAccent)
            rb.setTextColor(accentColor)
        } else {
            // color1 is the color given at construction, so unchecking restores it.
            rb.setTextColor(color1)
        }
    }
}
