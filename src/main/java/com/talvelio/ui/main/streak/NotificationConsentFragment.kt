/*
 * Holds no layout; it works only as a redirect. The destination check in onResume stops a second
 * navigate when the fragment resumes after the back stack has already moved on.
 */
package com.talvelio.ui.main.streak

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.talvelio.R

/**
 * Redirects to the streak screen, removing this destination from the back stack.
 */
class NotificationConsentFragment : Fragment() {

  override fun onResume() {
    super.onResume()
    val navController = findNavController()
    val destId = navController.currentDestination?.id
    if (destId == R.id.notificationConsentFragment) {
      navController.navigate(
        R.id.userStreakFragment,
        null,
        navOptions { popUpTo(R.id.notificationConsentFragment) { inclusive = true } },
      )
    }
  }
}
