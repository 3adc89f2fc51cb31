/*
 * Starts a purchase of the variation picked in purchases.selectedPlan, passing
 * PurchaseManager.Purch its ids, price, period and the onboarding redirect targets.
 */
package com.talvelio.zapp

import android.view.View

import com.manage.PurchaseManager
import com.talvelio.zapp.OnboardingActivity.Companion.LandingFragment

class PurchaseClickListener(private val fragment: LandingFragment, private val purchases: LandingFragment.Purchas): View.OnClickListener {
    override fun onClick(p0: View?) {
        // selectedPlan.first indexes plans and .second indexes that plan's variations, so both
        // must be valid or the lookup throws.
        val plan = purchases.plans[purchases.selectedPlan.first]
        val variation = plan.variations[purchases.selectedPlan.second]
        // A selection of (1, 0) is sent as plan_index "1" and variation_index "0"; the trailing
        // lambda calls OnboardingIsOver.
        PurchaseManager.Purch(fragment.act, variation.id, plan.sku, variation.sku, variation.priceTotal.toDouble(), variation.period, variation.interval.toInt(), PurchaseManager.RedirectUrl.ONBOARDING_ACTIVITY_SUCCESS, PurchaseManager.RedirectUrl.ONBOARDING_ACTIVITY_FAIL, hashMapOf("plan_index" to purchases.selectedPlan.first.toString(), "variation_index" to purchases.selectedPlan.second.toString())) {
            fragment.act.OnboardingIsOver()
        }
    }
}
