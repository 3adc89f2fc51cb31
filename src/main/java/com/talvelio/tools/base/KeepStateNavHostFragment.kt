/*
 * Nav host fragment that, after the standard controller setup, also registers a KeepStateNavigator
 * built from its context, child fragment manager and container id.
 */
package com.talvelio.tools.base

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.plusAssign

class KeepStateNavHostFragment : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)
        navController.navigatorProvider += KeepStateNavigator(
            requireContext(),
            childFragmentManager,
            id
        )
    }
}
