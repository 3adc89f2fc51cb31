/*
 * Exposes one navigation action that forwards to the app-wide global action, leaving wordText null
 * and openWord false unless the caller supplies them.
 */
package com.talvelio.ui.main.lesson

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class DeleteBrokenFileDialogFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false,
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope,
        enterFrom, wordText, openWord)
  }
}
