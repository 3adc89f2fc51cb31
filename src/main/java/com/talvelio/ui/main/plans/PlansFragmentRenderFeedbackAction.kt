package com.talvelio.ui.main.plans

import androidx.navigation.fragment.findNavController

import com.talvelio.R

import kotlin.Unit
import kotlin.jvm.functions.Function0

// Leaves the plans screen once the catalog and checkout state say the streak offer should be skipped.
class PlansFragmentRenderFeedbackAction(private val fragment: PlansFragment) : Function0<Unit> {
    override fun invoke() {
        val c = fragment.findNavController()
        // Only act while the plans screen is still the current destination.
        if (c.currentDestination?.id != R.id.plansFragment) return
        // Reads the catalog and checkout values at the moment the action runs, not when it was
        // created.
        if (fragment.shouldSkipStreakOffer(
                fragment.purchaseViewModel.catalog.value,
                fragment.purchaseViewModel.checkout.value,
            )
        ) {
            // Pops only the current entry, the plans screen, off the stack.
            c.popBackStack()
        }
    }
}
