/*
 * Turns the checked radio id into a (plan, variation) pair and stores it as
 * purchases.selectedPlan.
 */
package com.talvelio.zapp

import android.widget.RadioGroup

import com.talvelio.zapp.OnboardingActivity.Companion.LandingFragment

class PurchaseGroupListener(private val purchases: LandingFragment.Purchas): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(g: RadioGroup?, checkId: Int) {
        // The checked id encodes plan * 10 + variation
        val variation = checkId % 10
        val plan = (checkId - variation) / 10
        purchases.selectedPlan = Pair(plan, variation)
    }

}
