/*
 * Exposes the app-wide search-word navigation action from this dialog by passing all four
 * arguments unchanged to MobileNavigationDirections; the private constructor leaves only the
 * companion function usable.
 */
package com.talvelio.ui.main.leitner

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class RemoveWordDialogFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections =
        MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom,
        wordText, openWord)
  }
}
