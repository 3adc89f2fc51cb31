/*
 * Lets callers in the dialog's scope reach the global search-word action; it passes the same
 * arguments and defaults on to MobileNavigationDirections.
 */
package com.talvelio.ui.auth.dialog

import androidx.navigation.NavDirections
import com.talvelio.MobileNavigationDirections

class AlertDialogFragmentDirections private constructor() {
  companion object {
    
    fun actionGlobalSearchWordFragment(
      scope: String,
      enterFrom: String,
      wordText: String? = null,
      openWord: Boolean = false
    ): NavDirections = MobileNavigationDirections.actionGlobalSearchWordFragment(scope, enterFrom, wordText, openWord)}
}
